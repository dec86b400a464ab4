/*
 * Starts a JDK HttpServer on a free loopback port that answers every path with one fixed status,
 * content type and body. It stores the method, the X-Test header, the raw query and the request
 * body of the latest request in fields the tests read afterwards. awaitMain lets a test wait for
 * callbacks posted to the Robolectric main looper.
 */
package com.ralvador.library.perseus;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** A local HTTP server for the client tests: answers with a fixed status and body, keeps what it got. */
public class TestServer {

    final HttpServer server;
    /**
     * These fields are volatile because the handler writes them on a server thread while the test
     * thread reads them; each request overwrites the previous values.
     */
    public volatile String lastMethod;
    public volatile String lastBody;
    public volatile String lastHeader;
    public volatile String lastQuery;

    public TestServer(int status, String contentType, String body) throws Exception {
        // Port 0 lets the system pick a free port; url() reads the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastHeader = exchange.getRequestHeaders().getFirst("X-Test");
            // The raw query stays percent-encoded and is null when the URL has none.
            lastQuery = exchange.getRequestURI().getRawQuery();
            lastBody = read(exchange.getRequestBody());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            // Sends the exact length so the client reads a fixed-length body; the length counts
            // UTF-8 bytes, not characters.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads until read() returns -1 at the end of the stream.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void awaitMain(Callable<Boolean> condition) throws Exception {
        // After 5 s it returns without throwing, and the caller's assertions then report the
        // missing result.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A short sleep lets the network threads make progress between idles.
            Thread.sleep(10);
        }
    }
}
