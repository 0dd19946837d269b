// Replacement for the servers the app calls (its own backends at the *.example hosts and fixed IPs),
// which can't be had here. A com.sun.net.httpserver server on 127.0.0.1, reached through the JVM's
// proxy settings, so the app's URLs stay as written: it answers by host and path (Api holds the
// route table), from the seed data in stubserver/seed.json and what the calls store in memory.
// https:// URLs are reached the same way: the proxy port accepts CONNECT and speaks TLS with a
// certificate made at start-up (keytool) for the app's https hosts, trusted via javax.net.ssl.trustStore.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	// host names the app calls with https://
	private static final String[] HTTPS_HOSTS = {"www.shop.example", "www.guide.example", "pay.example",
			"api.weixin.qq.com", "api.mch.weixin.qq.com"};
	private static final String STORE_PASS = "stubserver";
	private static StubServer running;

	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final ServerSocket front;
	private final HttpServer http;
	private HttpsServer https;
	private File keyStore;
	final Api api;

	private StubServer() throws IOException {
		api = new Api();
		api.routes(this);
		InetAddress lo = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(lo, 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		http.start();
		try {
			https = startHttps(lo);
		} catch (Exception e) {
			// keytool missing or TLS unavailable: plain http still works
			System.err.println("stubserver: no https (" + e + ")");
		}
		front = new ServerSocket(0, 50, lo);
		pool.execute(this::accept);
	}

	/** Starts the server (once per JVM), points the JVM's proxy settings at it and returns it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer();
		}
		running.useProxy();
		return running;
	}

	/** The proxy port on 127.0.0.1. */
	public int port() {
		return front.getLocalPort();
	}

	/** Sets http(s).proxyHost/proxyPort and the trust store that holds the https certificate. */
	public void useProxy() {
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
		}
		if (https != null) {
			System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
	}

	/** The last SMS code the server issued for a phone number (null if none is pending). */
	public static String lastSmsCode(String phone) {
		StubServer s = running;
		return s == null ? null : s.api.smsCode(phone);
	}

	// a TLS server on another loopback port, with a certificate for HTTPS_HOSTS made by keytool once per
	// JVM (a later server reuses it, as the JVM's default SSL context reads the trust store only once)
	private HttpsServer startHttps(InetAddress lo) throws Exception {
		keyStore = new File(System.getProperty("java.io.tmpdir"), "stubserver-" + ProcessHandle.current().pid() + ".p12");
		if (!keyStore.exists()) {
			StringBuilder san = new StringBuilder("SAN=");
			for (String h : HTTPS_HOSTS) {
				san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
			}
			String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize",
					"2048", "-validity", "30", "-dname", "CN=stubserver", "-ext", san.toString(), "-storetype", "PKCS12",
					"-keystore", keyStore.getPath(), "-storepass", STORE_PASS, "-keypass", STORE_PASS)
					.redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			keyStore.deleteOnExit();
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, STORE_PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// sets up the JDK's TLS classes now, while the providers it was made with are in place
		ssl.createSSLEngine();
		HttpsServer server = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::serve);
		server.setExecutor(pool);
		server.start();
		return server;
	}

	/* ---------- the proxy port: plain requests go to the http server, CONNECT to the TLS one ---------- */

	private void accept() {
		while (!front.isClosed()) {
			try {
				Socket c = front.accept();
				pool.execute(() -> proxy(c));
			} catch (IOException e) {
				return;
			}
		}
	}

	// Reads the request head. CONNECT is answered 200 and relayed to the TLS server; any other request
	// goes on to the http server with its target percent-encoded where the JVM's client sent raw
	// characters (non-ASCII, spaces) and "Connection: close", so each connection carries one request.
	private void proxy(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b, n = 0;
			while (n < 4 && (b = in.read()) != -1) {
				head.write(b);
				n = b == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : b == '\r' ? 1 : 0;
			}
			String h = head.toString(StandardCharsets.ISO_8859_1);
			boolean connect = h.startsWith("CONNECT ");
			InetSocketAddress to = connect ? (https == null ? null : https.getAddress()) : http.getAddress();
			if (to == null || n < 4) {
				client.close();
				return;
			}
			Socket server = new Socket(to.getAddress(), to.getPort());
			if (connect) {
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			} else {
				server.getOutputStream().write(fixHead(h).getBytes(StandardCharsets.ISO_8859_1));
			}
			pool.execute(() -> relay(server, client));
			relay(client, server);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static String fixHead(String head) {
		String[] lines = head.split("\r\n");
		String line = lines[0];
		int a = line.indexOf(' '), z = line.lastIndexOf(' ');
		StringBuilder out = new StringBuilder(line.substring(0, a + 1));
		for (char c : line.substring(a + 1, z).toCharArray()) {
			out.append(c > 0x7e || c <= ' ' || "\"<>\\^`{|}".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
		}
		out.append(line.substring(z)).append("\r\n");
		for (int i = 1; i < lines.length; i++) {
			if (!lines[i].toLowerCase().matches("(proxy-)?connection:.*")) {
				out.append(lines[i]).append("\r\n");
			}
		}
		return out.append("Connection: close\r\n\r\n").toString();
	}

	private static void relay(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException ignored) {
		} finally {
			try {
				from.close();
				to.close();
			} catch (IOException ignored) {
			}
		}
	}

	/* ---------- requests ---------- */

	/** One request: host (without port), path (repeated slashes folded), query and form parameters, body. */
	static final class Req {
		final String host, path, body;
		final Map<String, String> params = new HashMap<>();
		final List<String> args = new ArrayList<>();

		Req(String host, String path, String query, String body, boolean form) {
			this.host = host;
			this.path = path;
			this.body = body;
			parse(query);
			if (form) {
				parse(body);
			}
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				params.put(decode(k), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (IllegalArgumentException | IOException e) {
				return s;
			}
		}

		/** A parameter, "" when absent. */
		String p(String k) {
			String v = params.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The n-th '*' of the matched route path. */
		String arg(int n) {
			return args.get(n);
		}
	}

	interface Handler {
		/** Returns a String (sent as is) or anything Gson turns into JSON; null gives 404. */
		Object on(Req r) throws Exception;
	}

	private static final class Route {
		final String host;
		final Pattern path;
		final Handler h;

		Route(String host, String path, Handler h) {
			this.host = host;
			this.path = Pattern.compile(Pattern.quote(path).replace("*", "\\E([^/]*)\\Q"));
			this.h = h;
		}
	}

	private final List<Route> routes = new ArrayList<>();

	/** Adds a route; host "*" matches any host, '*' in the path matches one path segment (or part of it). */
	void on(String host, String path, Handler h) {
		routes.add(new Route(host, path, h));
	}

	private void serve(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost();
		if (host == null) {
			host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		}
		host = host.replaceFirst(":\\d+$", "");
		String path = uri.getRawPath().replaceAll("/{2,}", "/");
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Req r = new Req(host, path, uri.getRawQuery(), body,
				type.startsWith("application/x-www-form-urlencoded"));
		int status = 404;
		String reply = "{\"code\":404,\"message\":\"no such path\"}";
		String contentType = "application/json; charset=UTF-8";
		try {
			for (Route rt : routes) {
				Matcher m = rt.path.matcher(path);
				if ((rt.host.equals("*") || rt.host.equals(host)) && m.matches()) {
					for (int g = 1; g <= m.groupCount(); g++) {
						r.args.add(URLDecoder.decode(m.group(g), "UTF-8"));
					}
					Object out = rt.h.on(r);
					if (out instanceof String) {
						reply = (String) out;
						contentType = "text/html; charset=UTF-8";
						status = 200;
					} else if (out != null) {
						reply = Api.GSON.toJson(out);
						status = 200;
					}
					break;
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = Api.GSON.toJson(Api.obj("code", 500, "message", e.toString()));
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
