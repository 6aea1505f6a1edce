/*
 * Tests HTTPRequest against a real HTTP server that runs on loopback, started before each test and
 * stopped after it. The listener writes every callback into one buffer, which each test compares
 * as text. The assertions run right after request returns, so they expect the listener to have
 * been called by then.
 */
package com.torroro.weathereasy.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HTTPRequestTest {

	private HttpServer server;
	private String base;
	private final StringBuilder got = new StringBuilder();

	/** Answers 200 with the query it got under /ok, 500 elsewhere. */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, so tests never clash with a port in use; the
		// actual port is read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean ok = exchange.getRequestURI().getPath().equals("/ok");
			// getQuery gives the decoded query, so the first test sees "New York" with its space
			// only if the request reached the server encoded.
			byte[] body = (ok ? exchange.getRequestURI().getQuery() : "broken").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(ok ? 200 : 500, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private final ResponseListener listener = new ResponseListener() {
		public void onResponseReceived(int responseCode, String result) {
			got.append(responseCode).append(' ').append(result);
		}

		public void onResponseFailed(String error) {
			got.append("failed ").append(error);
		}
	};

	@Test
	public void aSuccessfulAnswerReachesTheListenerWithTheQuerySentEncoded() throws IOException {
		new HTTPRequest(base + "/ok?q=New York&type=like").request(listener);
		assertEquals("200 q=New York&type=like", got.toString());
	}

	@Test
	public void aFailedAnswerIsReportedAsFailed() throws IOException {
		new HTTPRequest(base + "/missing").request(listener);
		assertEquals("failed 500 broken", got.toString());
	}

	@Test(expected = IOException.class)
	public void aRefusedConnectionThrows() throws IOException {
		int port;
		// Opening and then closing a socket on port 0 leaves a port with nothing listening, so the
		// request's connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		new HTTPRequest("http://127.0.0.1:" + port + "/ok").request(listener);
	}
}
