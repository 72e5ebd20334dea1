/*
 * Hostname verifier that hands each host and session check to Apache HttpClient's shared
 * browser-compatible verifier and returns its answer unchanged.
 */
package com.prirara.media;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

class BrowserCompatibleHostnameVerifier implements HostnameVerifier {
	final LiveSourceHelper	owner;

	BrowserCompatibleHostnameVerifier(LiveSourceHelper helper) {
		this.owner = helper;
	}

	public boolean verify(String hostname, SSLSession session) {
		return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(hostname, session);
	}

}
