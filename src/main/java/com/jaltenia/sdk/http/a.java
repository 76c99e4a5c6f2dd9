/*
 * Performs one HTTP exchange. The request's fields are URL-encoded once and used as the GET query
 * string, or as the POST body. When files are present, POST switches to multipart/form-data. A
 * status of 400 or more throws IOException; otherwise the whole reply body is returned as UTF-8
 * text.
 */
package com.jaltenia.sdk.http;

import com.jaltenia.sdk.utils.StreamFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends a request with HttpURLConnection and returns the reply body. GET carries the fields as a
 * query string; POST as a form body, or as multipart/form-data when there are files.
 */
public class a {

	/**
	 * Both timeouts are in milliseconds, as HttpURLConnection takes them; zero means wait without
	 * limit.
	 */
	public static String a(String url, HttpParamers paramers, int connectTimeout, int readTimeout)
			throws IOException {
		String query = query(paramers.params);
		boolean get = "GET".equals(paramers.method);
		// An empty query adds no ?, so a GET with no fields goes to the bare URL.
		if (get && !query.isEmpty()) {
			url = url + "?" + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestMethod(paramers.method);
		// setDoOutput(true) has to be set before getOutputStream, or HttpURLConnection refuses to
		// give a stream for the body.
		if (!get) {
			connection.setDoOutput(true);
			if (paramers.files.isEmpty()) {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				// The random UUID is 36 characters long. Each part starts with -- followed by it,
				// and the last part ends with an extra --.
				String boundary = UUID.randomUUID().toString();
				connection.setRequestProperty("Content-Type", "multipart/form-data; charset=UTF-8; boundary=" + boundary);
				try (OutputStream out = connection.getOutputStream()) {
					multipart(out, "--" + boundary, paramers);
				}
			}
		}
		// Sends the request if it has not gone yet and reads the status. For 400 and above, the
		// reply body is not read; only the status and URL go into the exception.
		int status = connection.getResponseCode();
		if (status >= 400) {
			throw new IOException("HTTP " + status + ": " + url);
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(readAll(in), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Joins name=value pairs in insertion order with &, each side URL-encoded as UTF-8. For
	 * example, {kind=seal, id=7} gives kind=seal&id=7, and a space becomes +. An empty map gives
	 * an empty string.
	 */
	private static String query(Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}

	private static void multipart(OutputStream out, String boundary, HttpParamers paramers) throws IOException {
		for (Map.Entry<String, String> param : paramers.params.entrySet()) {
			write(out, boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
					+ param.getValue() + "\r\n");
		}
		for (Map.Entry<String, StreamFile> file : paramers.files.entrySet()) {
			// The field name doubles as the filename, and every file part is labelled
			// application/octet-stream.
			write(out, boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
					+ file.getKey() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			// Reads the whole file stream into memory before writing it as the part body.
			out.write(readAll(file.getValue().getInputStream()));
			write(out, "\r\n");
		}
		write(out, boundary + "--\r\n");
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1; the caller closes the stream.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

}
