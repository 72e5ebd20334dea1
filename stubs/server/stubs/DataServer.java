// Stand-in for the channel-data server behind db.example: serves a live.db built from
// stubs/server/live.sql plus today's hourly EPG, gzipped, at /tv/live.db.gz on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

public class DataServer {
	private final HttpServer server;
	private final byte[] body;
	private final AtomicInteger requests = new AtomicInteger();
	private volatile boolean missing = false;

	private DataServer(byte[] body) throws IOException {
		this.body = body;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static DataServer start() throws Exception {
		return new DataServer(gzip(buildDb()));
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public int requests() {
		return requests.get();
	}

	public void setMissing(boolean missing) {
		this.missing = missing;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		boolean db = "/tv/live.db.gz".equals(ex.getRequestURI().getPath());
		if (db) {
			requests.incrementAndGet();
		}
		if (db && !missing) {
			ex.getResponseHeaders().set("Content-Type", "application/gzip");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		}
	}

	/**
	 * Hourly rows 00:00..24:00 of yesterday and today (Asia/Shanghai) for each channel with an EPG, text "节目 HH:00".
	 */
	private static byte[] buildDb() throws Exception {
		Path file = Files.createTempFile("live", ".db");
		try {
			try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
				String sql = new String(DataServer.class.getResourceAsStream("/live.sql").readAllBytes(), StandardCharsets.UTF_8);
				try (Statement st = c.createStatement()) {
					for (String s : sql.split(";\\s*\n")) {
						st.executeUpdate(s);
					}
				}
				LocalDate now = LocalDate.now(ZoneId.of("Asia/Shanghai"));
				try (PreparedStatement ps = c.prepareStatement("insert into epg values (?, ?, ?, ?)")) {
					for (String epgid : new String[] { "cctv1", "cctv2", "hunan" }) {
						for (LocalDate today : new LocalDate[] { now.minusDays(1), now }) {
							for (int h = 0; h < 24; h++) {
								String end = h < 23 ? String.format("%s %02d:00:00", today, h + 1) : today.plusDays(1) + " 00:00:00";
								ps.setString(1, epgid);
								ps.setString(2, String.format("%s %02d:00:00", today, h));
								ps.setString(3, end);
								ps.setString(4, String.format("节目 %02d:00", h));
								ps.executeUpdate();
							}
						}
					}
				}
			}
			return Files.readAllBytes(file);
		} finally {
			Files.deleteIfExists(file);
		}
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(data);
		}
		return out.toByteArray();
	}
}
