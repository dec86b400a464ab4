/*
 * Checks the Volley-style compat requests run through HttpClient.add against TestServer.
 * GsonRequest must parse JSON with headers and deliver on the main thread, and PostRequest must
 * send form parameters. HTTP and parse failures must arrive as a VolleyError carrying the raw
 * response, and cancel by tag must drop a request's callbacks. Each test waits by idling the main
 * looper and stops the server in finally.
 */
package com.ralvador.library.perseus.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompatRequestTest {

    /**
     * Target type for Gson: the JSON keys name and rank map onto these public fields by name.
     */
    public static class Team {
        public String name;
        public int rank;
    }

    @Test
    public void gsonRequestParsesJsonWithHeadersAndAnswersOnMainThread() throws Exception {
        // Non-ASCII text with an explicit utf-8 charset, so the parsed name shows the body was
        // decoded as UTF-8.
        TestServer server = new TestServer(200, "application/json; charset=utf-8", "{\"name\":\"球队\",\"rank\":3}");
        AtomicReference<Team> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        try {
            GsonRequest<Team> request = new GsonRequest<>(server.url("/team"), Team.class,
                    Collections.singletonMap("X-Test", "h1"), response -> {
                        // Records the delivering thread, to compare with the main looper's thread
                        // below.
                        thread.set(Thread.currentThread());
                        result.set(response);
                    }, error -> { });
            HttpClient.add(request, "tag");
            TestServer.awaitMain(() -> result.get() != null);
        } finally {
            server.stop();
        }
        assertEquals("球队", result.get().name);
        assertEquals(3, result.get().rank);
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("GET", server.lastMethod);
        assertEquals("h1", server.lastHeader);
    }

    @Test
    public void postRequestSendsItsParamsAsForm() throws Exception {
        TestServer server = new TestServer(200, "text/plain", "ok");
        AtomicReference<String> result = new AtomicReference<>();
        try {
            PostRequest request = new PostRequest(server.url("/post"), result::set, error -> { });
            Map<String, String> params = new LinkedHashMap<>();
            params.put("id", "7");
            // The space must be form-encoded, so the body is expected to hold text=a+b.
            params.put("text", "a b");
            request.setParams(params);
            HttpClient.add(request, null);
            TestServer.awaitMain(() -> result.get() != null);
        } finally {
            server.stop();
        }
        assertEquals("ok", result.get());
        assertEquals("POST", server.lastMethod);
        // Each pair is checked with contains, so the order of fields in the body does not matter.
        assertTrue(server.lastBody, server.lastBody.contains("id=7") && server.lastBody.contains("text=a+b"));
    }

    @Test
    public void httpErrorGivesVolleyErrorWithStatusAndBody() throws Exception {
        TestServer server = new TestServer(404, "application/json", "{\"message\":\"gone\"}");
        AtomicReference<VolleyError> result = new AtomicReference<>();
        try {
            // A null headers map is passed, and the 404 must still reach the error listener.
            HttpClient.add(new GsonRequest<>(server.url("/x"), Team.class, null, response -> { }, result::set), null);
            TestServer.awaitMain(() -> result.get() != null);
        } finally {
            server.stop();
        }
        assertEquals(404, result.get().networkResponse.getStatusCode());
        // The error keeps the raw bytes of the body, not a parsed object.
        assertEquals("{\"message\":\"gone\"}", new String(result.get().networkResponse.getData(), "UTF-8"));
    }

    @Test
    public void unparsableBodyAndCancelledRequests() throws Exception {
        // A 200 answer that is not JSON, so parsing fails.
        TestServer server = new TestServer(200, "application/json", "not json");
        AtomicReference<VolleyError> error = new AtomicReference<>();
        AtomicReference<Object> cancelled = new AtomicReference<>();
        try {
            HttpClient.add(new GsonRequest<>(server.url("/x"), Team.class, null, response -> { }, error::set), null);
            StringRequest request = new StringRequest(server.url("/y"), cancelled::set, cancelled::set);
            HttpClient.add(request, "page");
            // Cancelled by its "page" tag right after being queued. Both its listeners write to
            // cancelled, so any callback fails the test.
            HttpClient.cancel("page");
            TestServer.awaitMain(() -> error.get() != null);
            // After the parse error arrives, waits a little longer and idles again, so a late
            // answer to the cancelled request would have run.
            Thread.sleep(200);
            shadowIdle();
        } finally {
            server.stop();
        }
        // Status 200 shows the error came from parsing, not from HTTP.
        assertEquals(200, error.get().networkResponse.getStatusCode());
        assertNull(cancelled.get());
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
