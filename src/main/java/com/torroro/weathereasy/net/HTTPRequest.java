/*
 * Makes one blocking HTTP exchange and reports it to a ResponseListener. request() and
 * uploadFile() each get a connection from open(), which re-encodes the URL and sets the connect
 * timeout and a read timeout for that kind of call. Each then sends its request and passes the
 * connection to answer(). answer() reads the whole body, picks success or failure by status code,
 * calls one listener method and always disconnects. requestMethod is read only by request(), so it
 * must be set before that call.
 */
package com.torroro.weathereasy.net;

import com.torroro.weathereasy.GlobalConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * One synchronous HTTP call: the listener is called before request() or uploadFile() returns. A
 * 2xx answer goes to onResponseReceived, any other to onResponseFailed; a connection that fails
 * throws.
 */
public class HTTPRequest {

	/**
	 * uploadFile() ignores this field and always posts.
	 */
	public String requestMethod = HTTPGlobals.GET;
	private final String url;

	public HTTPRequest(String url) {
		this.url = url;
	}

	public void request(ResponseListener listener) throws IOException {
		HttpURLConnection connection = open(GlobalConstants.HTTP_READ_TIMEOUT);
		connection.setRequestMethod(requestMethod);
		answer(connection, listener);
	}

	/**
	 * Posts the file as multipart/form-data under paramName and fileName.
	 */
	public void uploadFile(String paramName, File file, String fileName,
			ResponseListener listener) throws IOException {
		// Uses the upload read timeout instead of HTTP_READ_TIMEOUT.
		HttpURLConnection connection = open(GlobalConstants.HTTP_READ_TIMEOUT_FILEUPLOAD);
		String boundary = "----" + System.currentTimeMillis();
		connection.setRequestMethod("POST");
		// getOutputStream throws unless output was enabled first.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		// Part header: the opening delimiter, the form field and file name, a generic binary
		// Content-Type, and the blank line that ends the headers.
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
				+ paramName + "\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		// The finally closes the file even when copying into the connection fails.
		InputStream in = new FileInputStream(file);
		try {
			in.transferTo(out);
		} finally {
			in.close();
		}
		// The leading CRLF ends the file part, and the two trailing dashes close the whole body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// Closing the stream ends the body before answer() asks for the status.
		out.close();
		answer(connection, listener);
	}

	private HttpURLConnection open(int readTimeout) throws IOException {
		URL parsed = new URL(url);
		try {
			// Quotes what a URL may not hold as it is, such as a space in a typed city name.
			parsed = new URI(parsed.getProtocol(), parsed.getUserInfo(), parsed.getHost(),
					parsed.getPort(), parsed.getPath(), parsed.getQuery(), parsed.getRef()).toURL();
		} catch (URISyntaxException e) {
			// A URL that URI rejects surfaces as IOException, like a connection failure.
			throw new IOException(e);
		}
		HttpURLConnection connection = (HttpURLConnection) parsed.openConnection();
		connection.setConnectTimeout(GlobalConstants.HTTP_CONNECTION_TIMEOUT);
		connection.setReadTimeout(readTimeout);
		return connection;
	}

	private void answer(HttpURLConnection connection, ResponseListener listener)
			throws IOException {
		try {
			// getResponseCode sends the request if needed and blocks until the status line
			// arrives.
			int code = connection.getResponseCode();
			// Only 200 to 299 count as success. For example, 404 goes to onResponseFailed as "404
			// " followed by the error body.
			boolean ok = code >= 200 && code < 300;
			InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// getErrorStream can be null when there is no body. The body then stays empty, so the
			// failure text is just the code and a space.
			if (in != null) {
				in.transferTo(body);
				in.close();
			}
			if (ok)
				listener.onResponseReceived(code, body.toString("UTF-8"));
			else
				listener.onResponseFailed(code + " " + body.toString("UTF-8"));
		} finally {
			connection.disconnect();
		}
	}
}
