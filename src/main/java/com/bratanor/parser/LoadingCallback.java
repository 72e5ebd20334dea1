/*
 * Callback with a single no-argument loading hook, implemented by MainLoadingListener.
 */
package com.bratanor.parser;

public interface LoadingCallback {

    public void loading();
}
