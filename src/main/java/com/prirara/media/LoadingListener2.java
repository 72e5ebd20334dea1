package com.prirara.media;

/**
 * Notified by LoadingRunnable once owner.azzzzzz() has returned.
 */
public interface LoadingListener2 {
	void loading();
}
