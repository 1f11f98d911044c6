// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's requests
// (JSON envelopes for the current screens, older *.action paths) from the state earlier requests built.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. POST bodies are JSON objects (or form parameters for *.action paths); every
 * JSON answer is the envelope {"code", "message", "data"}. GET serves the pages and pictures whose
 * URLs the answers hand out (page/..., img/...). Run: java stubs.server.BackendServer PORT.
 */
public final class BackendServer {

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** A fault answer: envelope code, message, HTTP status. */
	static final class Fault extends RuntimeException {
		private static final long serialVersionUID = 1L;

		final String code;
		final int http;

		Fault(String code, String message) {
			this(code, message, 200);
		}

		Fault(String code, String message, int http) {
			super(message);
			this.code = code;
			this.http = http;
		}
	}

	/** One path's work: gets the request, answers the envelope's data (or throws a Fault). */
	interface Handler {
		Object handle(Req r);
	}

	/**
	 * A request: its parameters (JSON object or form fields), the state, the URL base it came by
	 * (base = "http://host:port/", prefix = what stood before the known path, e.g. "service/"),
	 * its headers (lower-case names).
	 */
	static final class Req {
		final String path;
		final JsonObject p;
		final State st;
		final String base;
		final String prefix;
		final Map<String, String> headers;

		Req(String path, JsonObject p, State st, String base, String prefix, Map<String, String> headers) {
			this.path = path;
			this.p = p;
			this.st = st;
			this.base = base;
			this.prefix = prefix;
			this.headers = headers;
		}

		/** The same request with other parameters (one handler lending its work to another). */
		Req with(JsonObject params) {
			return new Req(path, params, st, base, prefix, headers);
		}

		/** Text of a parameter ("" when absent, null or the text "null"; numbers and booleans as text). */
		String str(String key) {
			String v = text(p.get(key));
			return v.equals("null") ? "" : v;
		}

		String header(String name) {
			String v = headers.get(name.toLowerCase(java.util.Locale.ROOT));
			return v == null ? "" : v;
		}

		/** Text of the first parameter present among the keys. */
		String any(String... keys) {
			for (String k : keys) {
				String v = str(k);
				if (!v.isEmpty()) {
					return v;
				}
			}
			return "";
		}

		/** A parameter that must be present: PA0001 otherwise. */
		String need(String key) {
			String v = str(key);
			if (v.isEmpty()) {
				throw new Fault("PA0001", key + " is missing");
			}
			return v;
		}

		int num(String key, int def) {
			String v = str(key);
			if (v.isEmpty()) {
				return def;
			}
			try {
				return (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Fault("PA0001", key + " is not a number");
			}
		}

		/** A nested object parameter (a bean); a JSON text in a string is read too. PA0001 when absent. */
		JsonObject obj(String key) {
			JsonElement e = p.get(key);
			if (e != null && e.isJsonPrimitive()) {
				try {
					e = JsonParser.parseString(e.getAsString());
				} catch (RuntimeException ex) {
					e = null;
				}
			}
			if (e == null || !e.isJsonObject()) {
				throw new Fault("PA0001", key + " is missing");
			}
			return e.getAsJsonObject();
		}

		/** A JSON array parameter (or its JSON text); empty when absent. */
		JsonArray arr(String key) {
			JsonElement e = p.get(key);
			if (e != null && e.isJsonPrimitive()) {
				try {
					e = JsonParser.parseString(e.getAsString());
				} catch (RuntimeException ex) {
					throw new Fault("PA0001", key + " is not JSON");
				}
			}
			if (e != null && e.isJsonObject()) {
				JsonArray a = new JsonArray();
				a.add(e);
				return a;
			}
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		}

		/** A list parameter: JSON array, or text split at commas or bars. */
		List<String> list(String key) {
			List<String> out = new ArrayList<String>();
			JsonElement e = p.get(key);
			if (e != null && e.isJsonArray()) {
				for (JsonElement x : e.getAsJsonArray()) {
					if (!text(x).isEmpty()) {
						out.add(text(x));
					}
				}
			} else {
				for (String s : text(e).split("[,|]")) {
					if (!s.trim().isEmpty()) {
						out.add(s.trim());
					}
				}
			}
			return out;
		}

		/** The logged-in member named by memNo (or another key): UA0001 when unknown or logged out. */
		State.Member member() {
			return st.loggedIn(any("memNo", "memberNo", "userId"));
		}

		/** The member when memNo names a logged-in one, else null. */
		State.Member memberOrNull() {
			String memNo = any("memNo", "memberNo", "userId");
			return memNo.isEmpty() ? null : st.session(memNo);
		}

		/** A URL of this server for a path (pages, pictures) as the client reached it. */
		String url(String path) {
			return base + path;
		}
	}

	private final State state;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private HttpServer http;
	private ExecutorService pool;

	BackendServer(State state) {
		this.state = state;
		AccountApi.install(routes);
		AddressApi.install(routes);
		OrderApi.install(routes);
		StoreApi.install(routes);
		OlderApi.install(routes);
	}

	// ---------------------------------------------------------------- in-process API (tests)

	/** Starts a server with a fresh state on 127.0.0.1:port (0 = any free port). */
	public static BackendServer start(int port) {
		BackendServer s = new BackendServer(new State(State.loadData()));
		s.listen(port);
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** The last SMS code "sent" to a mobile (null if none). Codes are also written to the log. */
	public String lastSmsCode(String mobile) {
		synchronized (state) {
			return state.lastSmsCode(mobile);
		}
	}

	/** The last mail "sent" to an address (its text, null if none). */
	public String lastMail(String address) {
		synchronized (state) {
			return state.lastMail(address);
		}
	}

	/** Everything the server logged (SMS, mails, pushes, requests), oldest first. */
	public List<String> log() {
		synchronized (state) {
			return new ArrayList<String>(state.log);
		}
	}

	/** Moves the server's clock forward: orders progress, SMS codes expire, days pass. */
	public void advanceTime(long millis) {
		synchronized (state) {
			state.clockOffset += millis;
		}
	}

	/** The waybill number of an order (null if unknown). */
	public String waybillOf(String orderNo) {
		synchronized (state) {
			State.Order o = state.orders.get(orderNo);
			return o == null ? null : o.waybillNo;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void listen(int port) {
		try {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
		}
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
		state.log("backend listening on " + baseUrl());
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/";
			byte[] body = readAll(ex.getRequestBody());
			if ("GET".equals(ex.getRequestMethod()) && Pages.serves(path)) {
				Pages.Answer a;
				synchronized (state) {
					a = Pages.get(state, path, query(ex.getRequestURI().getRawQuery()), base);
				}
				send(ex, a);
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(java.util.Locale.ROOT), h.getValue().get(0));
			}
			String route = route(path);
			JsonObject envelope = new JsonObject();
			JsonObject params = new JsonObject();
			int status = 200;
			try {
				params = params(ex, body);
				if (route == null) {
					throw new Fault("NF0001", "no such path: " + path, 404);
				}
				Object data;
				synchronized (state) {
					state.tick();
					data = routes.get(route).handle(new Req(route, params, state, base, path.substring(0, path.length() - route.length()), headers));
				}
				if (data instanceof Pages.Answer) {
					synchronized (state) {
						state.log(path + " " + masked(params) + " -> " + new String(((Pages.Answer) data).body, StandardCharsets.UTF_8));
					}
					send(ex, (Pages.Answer) data);
					return;
				}
				envelope.addProperty("code", "0");
				envelope.addProperty("message", "");
				envelope.add("data", tree(data));
			} catch (Fault f) {
				status = f.http;
				envelope.addProperty("code", f.code);
				envelope.addProperty("message", f.getMessage());
				envelope.add("data", JsonNull.INSTANCE);
			}
			synchronized (state) {
				state.log(path + " " + masked(params) + " -> " + envelope.get("code").getAsString()
						+ (envelope.get("code").getAsString().equals("0") ? "" : " " + envelope.get("message").getAsString()));
			}
			send(ex, new Pages.Answer(status, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8)));
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject envelope = new JsonObject();
			envelope.addProperty("code", "SE0001");
			envelope.addProperty("message", "server error: " + e);
			envelope.add("data", JsonNull.INSTANCE);
			send(ex, new Pages.Answer(500, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8)));
		}
	}

	/** The parameters for the log, passwords hidden, long texts (uploaded pictures) shortened. */
	private static String masked(JsonObject params) {
		JsonObject m = params.deepCopy();
		for (String k : params.keySet()) {
			if (k.toLowerCase(java.util.Locale.ROOT).contains("password") || k.toLowerCase(java.util.Locale.ROOT).contains("pwd")) {
				m.addProperty(k, "***");
			} else if (m.get(k).isJsonArray()) {
				JsonArray a = m.get(k).getAsJsonArray();
				for (int i = 0; i < a.size(); i++) {
					if (isLong(a.get(i))) {
						a.set(i, new JsonPrimitive("<" + a.get(i).getAsString().length() + " characters>"));
					}
				}
			} else if (isLong(m.get(k))) {
				m.addProperty(k, "<" + m.get(k).getAsString().length() + " characters>");
			}
		}
		return m.toString();
	}

	private static boolean isLong(JsonElement e) {
		return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().length() > 500;
	}

	/** The known path the request path ends with (the base URL may carry a prefix such as "api/"). */
	private String route(String path) {
		String p = path;
		while (true) {
			if (routes.containsKey(p)) {
				return p;
			}
			int slash = p.indexOf('/');
			if (slash < 0) {
				return null;
			}
			p = p.substring(slash + 1);
		}
	}

	/** JSON body, else form fields; query parameters are added too. */
	private static JsonObject params(HttpExchange ex, byte[] body) {
		JsonObject p = new JsonObject();
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			try {
				p = JsonParser.parseString(text).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new Fault("PA0001", "body is not JSON");
			}
		} else if (!text.isEmpty()) {
			for (Map.Entry<String, String> e : query(text).entrySet()) {
				p.addProperty(e.getKey(), e.getValue());
			}
		}
		for (Map.Entry<String, String> e : query(ex.getRequestURI().getRawQuery()).entrySet()) {
			if (!p.has(e.getKey())) {
				p.addProperty(e.getKey(), e.getValue());
			}
		}
		return p;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> out = new HashMap<String, String>();
		if (raw == null) {
			return out;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			out.put(decode(k), decode(v));
		}
		return out;
	}

	/** URL-decodes; text that is not URL-encoded (some older screens send raw values) stays as it is. */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, Pages.Answer a) throws IOException {
		ex.getResponseHeaders().set("Content-Type", a.type);
		for (Map.Entry<String, String> h : a.headers.entrySet()) {
			ex.getResponseHeaders().set(h.getKey(), h.getValue());
		}
		ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(a.body);
		}
	}

	// ---------------------------------------------------------------- JSON helpers

	static String text(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return "";
		}
		return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	static JsonElement tree(Object o) {
		if (o == null) {
			return JsonNull.INSTANCE;
		}
		if (o instanceof JsonElement) {
			return (JsonElement) o;
		}
		if (o instanceof String) {
			return new JsonPrimitive((String) o);
		}
		return GSON.toJsonTree(o);
	}

	/** An object from key/value pairs: obj("a", 1, "b", "x"). Values go through tree(). */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], tree(kv[i + 1]));
		}
		return o;
	}

	/** The "action" answer: {"status": "0"}. */
	static JsonObject done() {
		return obj("status", "0");
	}

	/** One page of a list (pageNo from 1); pageSize 0 = all. */
	static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
		if (pageSize <= 0) {
			return all;
		}
		int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
		return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + pageSize));
	}

	static int pages(int total, int pageSize) {
		return pageSize <= 0 ? (total > 0 ? 1 : 0) : (total + pageSize - 1) / pageSize;
	}

	// ---------------------------------------------------------------- command line

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer s = start(port);
		System.out.println("Backend stand-in on " + s.baseUrl() + " (Ctrl-C stops it)");
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
		Thread.currentThread().join();
	}
}
