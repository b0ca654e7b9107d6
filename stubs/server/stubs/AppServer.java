/*
 * Stand-in for the app's server (every URL that FESCore gives): a small working HTTP server on this
 * machine. It listens at the one setting FES_SERVER (environment, or the system property fes.server),
 * holds its state in memory (seeded from seed.json beside this file) and answers in the
 * {"ret","msg","data"} shape that ApiResponse reads.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppServer {
	/** One route of the server: the request's parameters in, the reply out. */
	public interface Route {
		JSONObject handle(Map<String, String> params) throws JSONException;
	}

	public static final String DEFAULT_ADDRESS = "http://127.0.0.1:18086";

	private final HttpServer server;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** Hotels with their rooms, as the seed gives them. */
	public final JSONArray hotels;
	/** Bespeak activities, as the list URL gives them (ActivityRoutes turns the seed's times into dates). */
	public final JSONArray activities;
	/** Error reports posted by the app's crash reporter. */
	public final List<Map<String, String>> errorReports = new ArrayList<Map<String, String>>();
	/** Users (ID, Account, Password, Name, Phone), seeded and kept by UserRoutes. */
	public final JSONArray users = new JSONArray();
	/** Feedback posted by the app's feedback screen. */
	public final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();

	private AppServer(URI address) throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(read(AppServer.class.getResourceAsStream("seed.json")),
				StandardCharsets.UTF_8));
		hotels = seed.getJSONArray("hotels");
		activities = seed.getJSONArray("activities");
		server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
		server.createContext("/", this::serve);
		HotelRoutes.register(this);
		UserRoutes.register(this);
		OrderRoutes.register(this);
		UpdateRoutes.register(this);
		ActivityRoutes.register(this);
	}

	/** The server's base address: the FES_SERVER setting. */
	public static URI address() {
		String value = System.getenv("FES_SERVER");
		if (value == null || value.isEmpty()) {
			value = System.getProperty("fes.server", DEFAULT_ADDRESS);
		}
		return URI.create(value);
	}

	public static AppServer start() throws IOException, JSONException {
		AppServer appServer = new AppServer(address());
		appServer.server.start();
		return appServer;
	}

	public void stop() {
		server.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Serves fixed bytes (pictures, files to download) at a path. */
	public void file(String path, byte[] content) {
		files.put(path, content);
	}

	public String url(String path) {
		return address().toString() + path;
	}

	static JSONObject reply(boolean ret, String msg, Object data) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ret", ret);
		json.put("msg", msg);
		json.put("data", data == null ? JSONObject.NULL : data);
		return json;
	}

	static JSONObject ok(Object data) throws JSONException {
		return reply(true, "", data);
	}

	static JSONObject fail(String msg) throws JSONException {
		return reply(false, msg, null);
	}

	public JSONObject hotel(long id) throws JSONException {
		for (int i = 0; i < hotels.length(); i++) {
			if (hotels.getJSONObject(i).getLong("ID") == id) {
				return hotels.getJSONObject(i);
			}
		}
		return null;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException {
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		String path = exchange.getRequestURI().getPath();
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			params.putAll(parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			if (files.containsKey(path)) {
				body = files.get(path);
				type = "application/octet-stream";
			} else if (routes.containsKey(path)) {
				body = routes.get(path).handle(params).toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				body = fail("no such url").toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 500;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
						URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
