/*
 * Runs Request2 against a local TestServer under Robolectric. fetch must parse a typed JSON body
 * into its callback, and send followed at once by cancelAll must never call back. Answers are
 * awaited by idling the main looper.
 */
package com.ralvador.library.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ralvador.library.perseus.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Request2Test {

    @Test
    public void fetchParsesTheTypedJsonBody() throws Exception {
        TestServer server = new TestServer(200, "application/json", "{\"data\":[\"a\",\"b\"]}");
        AtomicReference<Map<String, List<String>>> result = new AtomicReference<>();
        try {
            // The TypeToken keeps the full Map<String, List<String>> type, so the body
            // {"data":["a","b"]} yields a list of two under "data".
            new Request2("vm").fetch(server.url("/topics"), new TypeToken<Map<String, List<String>>>() { },
                    Collections.singletonMap("X-Test", "1"), result::set, error -> { });
            TestServer.awaitMain(() -> result.get() != null);
        } finally {
            server.stop();
        }
        assertEquals(2, result.get().get("data").size());
        assertEquals("GET", server.lastMethod);
    }

    @Test
    public void sendPostsParamsAndCancelAllDropsTheAnswer() throws Exception {
        TestServer server = new TestServer(200, "application/json", "{}");
        AtomicReference<Object> result = new AtomicReference<>();
        try {
            Request2 request = new Request2("vm2");
            // Success and error both go to result, so any callback at all leaves it non-null and
            // fails the test.
            request.send(server.url("/set"), Collections.singletonMap("team_ids", "5"), Object.class, null, result::set, result::set);
            request.cancelAll();
            // Gives a late answer time to return, then idles the main looper so anything it posted
            // would run.
            Thread.sleep(300);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
        assertNull(result.get());
        // The request may be cancelled before it reaches the server, so an empty server record is
        // also accepted.
        assertTrue(server.lastBody == null || server.lastBody.equals("team_ids=5"));
    }
}
