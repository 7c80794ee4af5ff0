/*
 * Stand-in for the vendor's servers (videos.vendor.example and
 * vendor.example, pointed at this machine by stubs/hosts): it serves the files
 * of a folder by URL path, whatever the host name, and records the form of
 * each registration posted to /services/add.php.
 * Run alone: java vendor.VendorServer [port] [folder]
 */
package vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VendorServer {
	/** The url-encoded forms posted to /services/add.php, oldest first. */
	public static final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(folder.getCanonicalPath() + File.separator)) {
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				reply(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/services/add.php", exchange -> {
			registrations.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			reply(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80, new File(args.length > 1 ? args[1] : "stubs/vendor/sample"));
	}
}
