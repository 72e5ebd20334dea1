// Stand-in for the outside vjms client library (com.nagasoft.player): instead of a native client
// serving the stream locally, start() hands the given URL in http form to the listener.
package com.nagasoft.player;

public class VJPlayer {
	private UrlChanged listener;
	private String url;
	private boolean running = false;

	public VJPlayer(UrlChanged listener) {
		this.listener = listener;
	}

	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * "vjms://host/live/cid=1|001" gives "http://host/live/cid=1".
	 */
	public void start() {
		if (listener == null || url == null || running) {
			return;
		}
		running = true;
		String u = url;
		int bar = u.indexOf('|');
		if (bar >= 0) {
			u = u.substring(0, bar);
		}
		if (u.startsWith("vjms://")) {
			u = "http://" + u.substring(7);
		}
		listener.onUrlChanged(u);
	}

	public void stop() {
		running = false;
	}

	public void _release() {
		running = false;
		listener = null;
	}
}
