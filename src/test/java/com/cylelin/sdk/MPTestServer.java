/*
 * Binds the JDK's HttpServer to loopback on a port the system chooses, so base() is the only way
 * to learn the address to give the SDK. await is the polling helper the SDK tests use to wait for
 * work done on other threads.
 */
package com.cylelin.sdk;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Local mediation server for the SDK tests: answers every request with the given JSON, counts requests. */
public class MPTestServer {
    private final HttpServer server;
    public volatile int requests;

    public MPTestServer(String json) throws Exception {
        // Port 0 asks the system for any free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            // The request body is read to the end before the reply goes out.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The body length is known in advance, so the response is sent with a fixed content
            // length.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the paused main looper, including callbacks that
            // background threads posted, then checks the condition; the 20 ms sleep gives those
            // threads time to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
