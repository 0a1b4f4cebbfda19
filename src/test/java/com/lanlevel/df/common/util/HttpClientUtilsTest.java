/*
 * Checks HttpClientUtils against a JDK HttpServer that echoes the request method, Content-Type
 * header and body, and against a bare socket for connection handling. The echo reply is UTF-8 text
 * under a content type with no charset, so the tests also show which charset the utility uses to
 * read replies.
 */
package com.lanlevel.df.common.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpClientUtilsTest {

	private static HttpServer server;
	private static String url;

	/** Echoes "method|content type|body" as UTF-8 under a content type that names no charset. */
	@BeforeClass
	public static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String body = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
			byte[] reply = (exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("Content-Type")
					+ "|" + body).getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void doGetReturnsTheBody() {
		// A GET sends no Content-Type, so the header echoes as null, and the body is empty.
		assertEquals("GET|null|", HttpClientUtils.doGet(url + "?q=1"));
	}

	@Test
	public void doPostSendsAUtf8Form() throws Exception {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("name", "你好");
		params.put("age", 3);
		String[] reply = HttpClientUtils.doPost(url, params).split("\\|");
		assertEquals("POST", reply[0]);
		assertEquals("application/x-www-form-urlencoded;charset=UTF-8", reply[1]);
		// The form body arrives percent-encoded; decoding it shows the fields in map order, with
		// the number written as text.
		assertEquals("name=你好&age=3", URLDecoder.decode(reply[2], "UTF-8"));
	}

	@Test
	public void doPostJsonDataSendsJsonAndReadsAUtf8ReplyWithoutCharset() {
		// A reader that fell back to ISO-8859-1 for a reply without a charset would garble the
		// Chinese text, so a match shows that the reply is read as UTF-8.
		assertEquals("POST|application/json|{\"name\":\"你好\"}",
				HttpClientUtils.doPostJsonData(url, Collections.singletonMap("name", "你好")));
	}

	@Test
	public void doGetClosesItsConnection() throws Exception {
		// A backlog of one on the loopback address; the request runs on another thread while this
		// thread plays the server.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			CompletableFuture<String> body = CompletableFuture.supplyAsync(
					() -> HttpClientUtils.doGet("http://127.0.0.1:" + listener.getLocalPort() + "/"));
			try (Socket socket = listener.accept()) {
				// A five-second read timeout makes a hung client fail the test instead of blocking
				// it.
				socket.setSoTimeout(5000);
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
				// Skips the request headers up to the blank line that ends them.
				while (!request.readLine().isEmpty()) {
				}
				// Content-Length 2 tells the client exactly where the body ends.
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes("UTF-8"));
				assertEquals("ok", body.get());
				// End of stream means the client closed its side of the connection after reading
				// the reply.
				assertEquals(-1, request.read());
			}
		}
	}

	@Test(expected = RuntimeException.class)
	public void unreachablePortFails() throws Exception {
		int port;
		// The port is released before use, so the connection is refused and doGet must throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		HttpClientUtils.doGet("http://127.0.0.1:" + port + "/");
	}
}
