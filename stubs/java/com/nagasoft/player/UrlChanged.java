// Stand-in for the outside vjms client library (com.nagasoft.player).
package com.nagasoft.player;

public interface UrlChanged {
	void onUrlChanged(String url);
}
