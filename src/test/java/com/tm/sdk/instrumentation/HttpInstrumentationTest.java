package com.tm.sdk.instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

import standin.ServerTest;

/** The woven HttpClient and URL calls: each goes to the server through the client or connection it was given. */
public class HttpInstrumentationTest extends ServerTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own client.
     */
    private final HttpClient client = new DefaultHttpClient();

    @Test
    public void executeWithAHandlerGivesTheAnswerAndAnErrorStatusThrows() throws Exception {
        server.answer("/tm/ping", 200, "{\"ok\":1}");
        assertEquals("{\"ok\":1}", HttpInstrumentation.execute(client, new HttpGet(server.url() + "/tm/ping"), new BasicResponseHandler()));
        try {
            // No answer is registered for this path, and the server returns 404.
            // BasicResponseHandler throws HttpResponseException for a status of 300 or above, so
            // the call must not return.
            HttpInstrumentation.execute(client, new HttpGet(server.url() + "/tm/missing"), new BasicResponseHandler());
            fail();
        } catch (HttpResponseException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void executeOnAHostPostsTheBody() throws Exception {
        // The request holds only a path; the host passed to execute supplies the scheme, address
        // and port.
        HttpPost post = new HttpPost("/tm/post");
        post.setEntity(new StringEntity("a=1"));
        HttpResponse response = HttpInstrumentation.execute(client, HttpHost.create(server.url()), post);
        assertEquals(200, response.getStatusLine().getStatusCode());
        // No answer is registered for this path; the server returns 200 with the posted body,
        // which is also what it recorded.
        assertEquals("a=1", EntityUtils.toString(response.getEntity()));
        assertEquals("a=1", server.written("/tm/post"));
    }

    @Test
    public void openStreamReadsTheAnswerAndANullUrlGivesNoConnection() throws Exception {
        server.answer("/tm/page", 200, "page");
        // try-with-resources closes the stream once it has been read.
        try (InputStream in = HttpInstrumentation.openStream(new URL(server.url() + "/tm/page"))) {
            assertEquals("page", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // A null URL gives null instead of an exception.
        assertNull(HttpInstrumentation.openConnection(null));
    }
}
