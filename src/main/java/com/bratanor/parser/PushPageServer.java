/*
 * Answers browser requests on the socket that main.startUIPath() opens, one client at a time on
 * this thread. run() reads only the request line and passes its target to answer(). answer()
 * changes the playing channel's history in PlaylistDb, broadcasts a push to the player, and sends
 * the page back on every route with a status line that names the outcome.
 */
package com.bratanor.parser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aa.playlist.LiveHelper;
import com.prirara.media.LiveSourceHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The push page behind main.webPort(), one request at a time on its own thread until the socket
 * closes. GET / shows the URL field and the current channel's history, /push?url= adds a URL to
 * the history and plays it, /del?id= deletes a history entry; both answer with the page.
 */
class PushPageServer implements Runnable {
	private final ServerSocket socket;

	PushPageServer(ServerSocket socket) {
		this.socket = socket;
	}

	@Override
	public void run() {
		// After exit() closes the socket, accept throws, the catch swallows the exception and this
		// test ends the thread.
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				try {
					// A 5 s read timeout stops a silent client from holding the only thread.
					client.setSoTimeout(5000);
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					// "GET /push?url=x HTTP/1.1" gives the target "/push?url=x"; a null line
					// becomes "null", which has one part, so "/" is used.
					String[] line = String.valueOf(in.readLine()).split(" ");
					answer(client.getOutputStream(), Uri.parse(line.length > 1 ? line[1] : "/"));
				} finally {
					client.close();
				}
			} catch (Throwable e) {
			}
		}
	}

	private void answer(OutputStream out, Uri uri) throws Exception {
		String cid = String.valueOf(LiveSourceHelper.get().getInt("channel_cid"));
		String status = "200 OK";
		if ("/push".equals(uri.getPath())) {
			String url = uri.getQueryParameter("url");
			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
				status = "400 Bad Request";
			} else {
				url = url.trim();
				// "…/live.m3u8?k=1" is listed as "live.m3u8"; a url ending in "/" has no file name
				// and is listed as itself.
				String name = LiveHelper.get().gFileName(url);
				PlaylistDb.add(cid, TextUtils.isEmpty(name) ? url : name, url);
				LiveHelper.ctx.sendBroadcast(new Intent("com.bratanor.zhibo.ACTION.PUSH.PLAY").putExtra("url", url).putExtra("type", "push"));
				LiveHelper.ctx.sendBroadcast(new Intent("com.bratanor.zhibo.ACTION.PUSH.DISMISS_QRCODE"));
			}
		} else if ("/del".equals(uri.getPath()) && uri.getQueryParameter("id") != null) {
			PlaylistDb.del(uri.getQueryParameter("id"));
		} else if (!"/".equals(uri.getPath())) {
			status = "404 Not Found";
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>推送</title></head><body>");
		if (status.startsWith("400")) {
			page.append("<p>请输入地址</p>");
		}
		page.append("<form action=\"/push\">地址 <input name=\"url\" size=\"60\"> <input type=\"submit\" value=\"推送\"></form><ul>");
		JSONArray list = new JSONObject(PlaylistDb.getlist(cid)).optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			page.append("<li>").append(TextUtils.htmlEncode(item.optString("url")))
					.append(" <a href=\"/del?id=").append(item.optInt("id")).append("\">删除</a></li>");
		}
		byte[] body = page.append("</ul></body></html>").toString().getBytes("UTF-8");
		// Content-Length counts the UTF-8 bytes of the body, not its characters.
		out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}
}
