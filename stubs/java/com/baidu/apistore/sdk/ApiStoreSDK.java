// Stand-in for the Baidu ApiStore SDK's ApiStoreSDK (no registry serves it): sends the request as a real HTTP request
// (the parameters in the query, the key from init in the apikey header) through HttpURLConnection on a background
// thread and gives the body or the error to the callback on the main looper, followed by onComplete.
package com.baidu.apistore.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiStoreSDK {
	private static String apiKey;

	public static void init(Context context, String key) {
		apiKey = key;
	}

	public static void execute(final String url, final String method, final Parameters params, final ApiCallBack callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				String body = null;
				Exception error = null;
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : params.entrySet())
						query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
					String full = url;
					if (query.length() > 0)
						full += (url.endsWith("?") || url.endsWith("&") ? "" : url.contains("?") ? "&" : "?") + query;
					HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
					conn.setRequestMethod(method);
					if (apiKey != null)
						conn.setRequestProperty("apikey", apiKey);
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					if (in != null) {
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
						in.close();
					}
					body = out.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					error = e;
				}
				final int s = status;
				final String b = body;
				final Exception err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (err == null && s < 400)
							callback.onSuccess(s, b);
						else
							callback.onError(s, b, err);
						callback.onComplete();
					}
				});
			}
		}).start();
	}
}
