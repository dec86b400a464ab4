/*
 * Runs OkHttpTrustAllCerts.fetch on the plain JVM against ServerTest's server and turns its
 * callback into a blocking result with a latch. A successful fetch returns the body text and a
 * refused connection returns null. TrustManagerHelper is checked for a non-empty issuer list and
 * for a hostname verifier that rejects a session with no peer.
 */
package com.ralvador.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import standin.ServerTest;

/** The OkHttp client that fetches a page's text (plain JVM: OkHttp needs no Android host). */
public class OkHttpTrustAllCertsTest extends ServerTest {

    private static String fetch(String url) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Starting at "none" separates a callback that never ran from one that passed null.
        AtomicReference<String> text = new AtomicReference<>("none");
        new OkHttpTrustAllCerts().fetch(url, ret -> {
            text.set(ret);
            done.countDown();
        });
        // Fails after ten seconds instead of hanging if the callback never fires.
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return text.get();
    }

    @Test
    public void fetchGivesTheBody() throws Exception {
        server.answer("/v1/page", 200, "{\"ok\":1}");
        assertEquals("{\"ok\":1}", fetch(server.url() + "/v1/page"));
    }

    @Test
    public void aFailedConnectionGivesNull() throws Exception {
        int port;
        // Port 0 gets a free port, and closing the socket leaves nothing listening there, so the
        // fetch's connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertNull(fetch("http://127.0.0.1:" + port + "/v1/page"));
    }

    @Test
    public void certificatesAndHostNamesAreCheckedAsThePlatformDoes() throws Exception {
        assertTrue(new TrustManagerHelper().getAcceptedIssuers().length > 0);
        SSLSession noPeer = SSLContext.getDefault().createSSLEngine().getSession();
        // A fresh engine's session has no peer certificates, and the verifier returns false for
        // it.
        assertFalse(new TrustManagerHelper.TrustAllHostnameVerifier().verify("example.com", noPeer));
    }
}
