package elmerel.guide.model;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking POST of a JSON body. OpenConnect returns the reply body as UTF-8 text, or null when
 * the connection fails. It must run off the main thread.
 */
public class WebServicePostMananger {
	private static final String TAG = "WebServicePost";
	private String uri;
	private String body;

	public WebServicePostMananger(String uri, String body) {
		this.uri = uri;
		this.body = body;
	}

	public String OpenConnect() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			return WebServiceGetMananger.read(conn.getInputStream());
		} catch (IOException e) {
			Log.e(TAG, "POST " + uri + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
