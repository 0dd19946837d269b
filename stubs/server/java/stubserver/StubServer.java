// Replacement for the servers the app calls (its own backends at the *.example hosts and fixed IPs),
// which can't be had here. A com.sun.net.httpserver server on 127.0.0.1, reached through the JVM's
// proxy settings, so the app's URLs stay as written: it answers by host and path (Api holds the
// route table), from the seed data in stubserver/seed.json and what the calls store in memory.
// https:// URLs are reached the same way: the proxy accepts CONNECT and speaks TLS with a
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
	private final HttpServer http;
	private HttpsServer https;
	private ServerSocket tunnel;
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
			startHttps(lo);
		} catch (Exception e) {
			// keytool missing or TLS unavailable: plain http still works
			System.err.println("stubserver: no https (" + e + ")");
		}
	}

	/** Starts the server (once per JVM), points the JVM's proxy settings at it and returns it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer();
		}
		running.useProxy();
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Sets http(s).proxyHost/proxyPort (and the trust store for the https certificate). */
	public void useProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		if (tunnel != null) {
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
			System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		}
	}

	public void stop() {
		synchronized (StubServer.class) {
			if (running == this) {
				running = null;
			}
		}
		for (String p : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
			System.clearProperty(p);
		}
		http.stop(0);
		if (https != null) {
			https.stop(0);
			try {
				tunnel.close();
			} catch (IOException ignored) {
			}
			keyStore.delete();
		}
		pool.shutdownNow();
	}

	/** The last SMS code the server issued for a phone number (null if none is pending). */
	public static String lastSmsCode(String phone) {
		StubServer s = running;
		return s == null ? null : s.api.smsCode(phone);
	}

	/* ---------- https: CONNECT tunnel to a TLS server on another loopback port ---------- */

	private void startHttps(InetAddress lo) throws Exception {
		keyStore = File.createTempFile("stubserver", ".p12");
		keyStore.delete();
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
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, STORE_PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(lo, 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::serve);
		https.setExecutor(pool);
		https.start();
		tunnel = new ServerSocket(0, 50, lo);
		pool.execute(() -> {
			while (!tunnel.isClosed()) {
				try {
					Socket c = tunnel.accept();
					pool.execute(() -> connect(c));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	// Reads "CONNECT host:443 HTTP/1.1" and its headers, answers 200 and relays bytes to the TLS server.
	private void connect(Socket client) {
		try {
			InputStream in = client.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				head.write(b);
				byte[] h = head.toByteArray();
				int n = h.length;
				if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
					break;
				}
			}
			OutputStream out = client.getOutputStream();
			if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				client.close();
				return;
			}
			Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort());
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			pool.execute(() -> relay(server, client));
			relay(client, server);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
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
		final String method, host, path, body;
		final Map<String, String> params = new HashMap<>();
		final List<String> args = new ArrayList<>();

		Req(String method, String host, String path, String query, String body, boolean form) {
			this.method = method;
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
		Req r = new Req(ex.getRequestMethod(), host, path, uri.getRawQuery(), body,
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
			reply = "{\"code\":500,\"message\":\"" + e + "\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
