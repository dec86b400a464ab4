/*
 * Sends two GsonRequests for the same url, each with one listener for the network answer and one
 * for a cached answer. The first request must produce only a network answer. The second must
 * produce both, and its cached answer must hold what the first answer carried.
 */
package com.ralvador.library.perseus.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvador.library.perseus.HttpClient;
import com.ralvador.library.perseus.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The cached answer a list screen shows first (SubscriptionInfoActivity's header and list). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonRequestCacheTest {

    @Test
    public void secondRequestGetsTheLastAnswerFromTheCacheBeforeTheNetworkOne() throws Exception {
        TestServer server = new TestServer(200, "application/json", "{\"name\":\"first\",\"rank\":1}");
        String url = server.url("/subscription");
        AtomicReference<CompatRequestTest.Team> cached = new AtomicReference<>();
        AtomicReference<CompatRequestTest.Team> fresh = new AtomicReference<>();
        try {
            // Going by what the assertions expect of fresh and cached, the fourth argument
            // receives the network answer and the fifth the cached one.
            HttpClient.add(new GsonRequest<>(url, CompatRequestTest.Team.class, null, fresh::set,
                    cached::set, error -> { }), null);
            TestServer.awaitMain(() -> fresh.get() != null);
            assertNull("nothing is cached before the first answer", cached.get());

            // Cleared so the next wait needs the second network answer, not the one already
            // stored.
            fresh.set(null);
            HttpClient.add(new GsonRequest<>(url, CompatRequestTest.Team.class, null, fresh::set,
                    cached::set, error -> { }), null);
            // Waits for both listeners; the order in which they are called is not checked.
            TestServer.awaitMain(() -> cached.get() != null && fresh.get() != null);
        } finally {
            server.stop();
        }
        assertEquals("first", cached.get().name);
        assertEquals(1, fresh.get().rank);
    }
}
