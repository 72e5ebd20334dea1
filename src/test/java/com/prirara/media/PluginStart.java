package com.prirara.media;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Test support: the helper and its plug-in made as the app makes them at start (LoadingRunnable),
 * for this test's application, and loopback pages.
 */
public class PluginStart {
	public static LiveSourceHelper start() throws Exception {
		stubs.Host.newProcess();
		LiveSourceHelper helper = LiveSourceHelper.get();
		new LoadingRunnable(helper, new PluginLoadListener() {
			public void loading() {
			}
		}).run();
		return helper;
	}

	/** Serves pages on 127.0.0.1 and notes each request's path and query in hits. */
	public static HttpServer serve(Map<String, byte[]> pages, List<String> hits) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			hits.add(x.getRequestURI().toString());
			byte[] b = pages.get(x.getRequestURI().getPath());
			x.sendResponseHeaders(b == null ? 404 : 200, b == null ? -1 : b.length);
			if (b != null) {
				x.getResponseBody().write(b);
			}
			x.close();
		});
		server.start();
		return server;
	}

	/** "code body" of a GET. */
	public static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		c.disconnect();
		return code + " " + body;
	}
}
