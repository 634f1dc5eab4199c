/*
 * Runs each request on a new thread of its own with HttpURLConnection and hands the outcome to the
 * request's handler. A POST sends the params as a UTF-8 URL-encoded form, while a GET sends no
 * body. An IOException or a status other than 200 becomes a null body, so a BaseHandler tells
 * failure from success by obj alone.
 */
package com.evmenia.common.http;

import com.evmenia.common.CommonTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetConnect {

	/**
	 * Runs the request off the main thread. The handler gets a message whose what is the request
	 * code and whose obj is the reply body, or null when the request failed.
	 */
	public void addNet(final NetParam param) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					body = request(param);
				} catch (IOException e) {
					CommonTool.showLog(param.url + " failed: " + e);
				}
				// Sent after both a reply and an IOException, so the handler's handleFirst also
				// runs for those failures.
				param.handler.obtainMessage(param.what, body).sendToTarget();
			}
		}).start();
	}

	private String request(NetParam param) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(param.url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (param.post) {
				StringBuilder form = new StringBuilder();
				if (param.params != null) {
					for (Map.Entry<String, String> entry : param.params.entrySet()) {
						// Example: {phone=138, captcha=42} becomes phone=138&captcha=42; the order
						// follows the map's own iteration.
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
				}
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				CommonTool.showLog(param.url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1 at the end.
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on the normal path and on the error path alike.
			connection.disconnect();
		}
	}
}
