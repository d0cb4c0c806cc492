/* Stand-in for the maker's content server and token service, which can't be reached from here: one
   small HTTP server on loopback. It serves the files of a folder by name (the config JSON at the path
   of R.string.str_json_url, the privacy page) and records each token registration that reaches
   /api/Wine/SetTokenUserData. The token URL names another host, so start() also makes this server the
   JVM's HTTP proxy; loopback URLs are not proxied and come here directly. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer {

	/** The query fields of each token registration received, oldest first. */
	public static final List<Map<String, String>> registrations =
			Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static HttpServer server;
	private static volatile File folder;

	private ContentServer() {
	}

	/** Serves the files of contentFolder on 127.0.0.1:port; a second call only changes the folder. */
	public static synchronized void start(File contentFolder, int port) throws IOException {
		folder = contentFolder;
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				URI uri = exchange.getRequestURI();
				if (uri.getPath().endsWith("/api/Wine/SetTokenUserData")) {
					Map<String, String> fields = query(uri.getRawQuery());
					registrations.add(fields);
					System.out.println("token registration: " + fields);
					reply(exchange, 200, "{\"status\":\"ok\"}".getBytes("UTF-8"));
					return;
				}
				File file = new File(folder, new File(uri.getPath()).getName());
				if (file.isFile()) {
					reply(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, new byte[0]);
				}
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
