package com.syvilor.pa.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields to the club's web API and parses its JSON reply.
 */
public class JsonReader {

	/**
	 * POSTs each entry of post as a form field (UTF-8, values through String.valueOf) and returns
	 * the reply as a JSONObject. Throws when the request fails, the status is not 2xx or the reply
	 * is not a JSON object. The screens call it from the main thread, where Android forbids network
	 * reads, so the request runs on a worker thread and the caller waits for its reply.
	 */
	public static JSONObject readJsonFromUrl(final String url, final Map<Object, Object> post)
			throws IOException, JSONException {
		FutureTask<JSONObject> request = new FutureTask<JSONObject>(new Callable<JSONObject>() {
			public JSONObject call() throws IOException, JSONException {
				return postForm(url, post);
			}
		});
		new Thread(request).start();
		try {
			return request.get();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof JSONException) {
				throw (JSONException) e.getCause();
			}
			throw e.getCause() instanceof IOException ? (IOException) e.getCause() : new IOException(e.getCause());
		}
	}

	private static JSONObject postForm(String url, Map<Object, Object> post)
			throws IOException, JSONException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<Object, Object> field : post.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
		}
		byte[] body = form.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " from " + url);
			}
			return new JSONObject(readAll(connection.getInputStream()));
		} finally {
			connection.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
