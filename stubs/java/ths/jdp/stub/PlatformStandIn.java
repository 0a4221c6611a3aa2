// Stand-in for the platform's BPM engine, OU, metadata and e-form services, which are whole servers
// that can't be had: one plain HTTP server on 127.0.0.1 that answers from the data files in stubs/data.
package ths.jdp.stub;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ths.jdp.core.context.PropertyConfigure;
import ths.jdp.util.JsonUtil;

/**
 * Answers the file at the request path under the data folder (".json" added where the path has no
 * suffix); else a JSON object of the parameters it received; a body that is not a form comes back
 * as it came. Under /bpm/ it asks for the HTTP Basic credentials jdp.bpm.api.user and
 * jdp.bpm.api.pwd from the settings.
 */
public class PlatformStandIn {

	private final HttpServer server;
	private final Path dataFolder;
	private volatile String lastPath;
	private volatile Map<String, String> lastParams;
	private volatile String lastContentType;

	public PlatformStandIn(int port, Path dataFolder) throws IOException {
		this.dataFolder = dataFolder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
		new PlatformStandIn(port, data);
		System.out.println("Platform stand-in on http://127.0.0.1:" + port + ", data from " + data.toAbsolutePath());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getLastPath() {
		return lastPath;
	}

	public Map<String, String> getLastParams() {
		return lastParams;
	}

	public String getLastContentType() {
		return lastContentType;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new LinkedHashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
		if (form) {
			parse(body, params);
		}
		System.out.println(exchange.getRequestMethod() + " " + path + " " + params);
		lastPath = path;
		lastParams = params;
		lastContentType = contentType;

		if (path.startsWith("/bpm/") && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"bpm\"");
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1).contains(".") ? path : path + ".json";
		Path file = dataFolder.resolve(name.substring(1));
		byte[] reply;
		if (Files.isRegularFile(file)) {
			reply = Files.readAllBytes(file);
		} else if (form || body.isEmpty()) {
			reply = JsonUtil.toJson(params).getBytes(StandardCharsets.UTF_8);
		} else {
			reply = body.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static boolean authorized(String header) {
		String expected = PropertyConfigure.getProperty("jdp.bpm.api.user") + ":"
				+ PropertyConfigure.getProperty("jdp.bpm.api.pwd");
		return header != null && header.equals("Basic "
				+ Base64.getEncoder().encodeToString(expected.getBytes(StandardCharsets.UTF_8)));
	}

	private static void parse(String encoded, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
