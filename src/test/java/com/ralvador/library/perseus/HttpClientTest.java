/*
 * Exercises HttpClient's request builders against TestServer: a GET with a header, a query
 * parameter and Gson conversion; a multipart upload with a form field, a file and progress
 * reports; and a POST whose 500 answer goes to onError. Each test waits for its callback by idling
 * the main looper through TestServer.awaitMain, and stops the server in finally before asserting.
 */
package com.ralvador.library.perseus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.ralvador.library.perseus.callback.ResponseListener;
import com.ralvador.library.perseus.converter.GsonConverter;
import com.ralvador.library.perseus.converter.StringConverter;
import com.ralvador.library.perseus.model.NetworkResponse;
import com.ralvador.library.perseus.request.RequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {

    @Test
    public void getSendsParamsInQueryAndConvertsJsonBody() throws Exception {
        TestServer server = new TestServer(200, "application/json", "{\"list\":[1,2]}");
        AtomicReference<NetworkResponse<Map<String, List<Integer>>>> result = new AtomicReference<>();
        try {
            // For a GET the param is expected in the query string, as the "page=2" assertion
            // checks, and the server records the X-Test header.
            HttpClient.request(server.url("/danmu"))
                    .headers(Collections.singletonMap("X-Test", "v"))
                    .param("page", "2")
                    .converter(new GsonConverter<>(new TypeToken<Map<String, List<Integer>>>() { }))
                    .enqueue(new ResponseListener<Map<String, List<Integer>>>() {
                        @Override
                        public void onResponse(NetworkResponse<Map<String, List<Integer>>> response) {
                            result.set(response);
                        }
                    });
            TestServer.awaitMain(() -> result.get() != null);
        } finally {
            server.stop();
        }
        assertEquals(2, result.get().getBody().get("list").size());
        assertEquals("page=2", server.lastQuery);
        assertEquals("v", server.lastHeader);
    }

    @Test
    public void uploadSendsParamsAndFileAsMultipartAndReportsProgress() throws Exception {
        TestServer server = new TestServer(200, "text/plain", "done");
        // A real temporary file with known text, so the multipart body can be searched for it; it
        // is deleted in finally.
        File file = File.createTempFile("log", ".zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("zipped-log".getBytes("UTF-8"));
        }
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<Float> progress = new AtomicReference<>(0f);
        try {
            RequestBuilder request = HttpClient.upload(server.url("/upload"));
            // The type field must show up as its own multipart part, which the name="type"
            // assertion checks.
            request.params(Collections.singletonMap("type", "mini_top"), true);
            // file1 is the part name, and file1.zip is the filename the server must see in the
            // part header.
            request.addFile("file1", file, "file1.zip", MediaTypeUtils.parse("application/zip"));
            request.converter(new StringConverter());
            request.enqueue(new ResponseListener<String>() {
                @Override
                public void onResponse(NetworkResponse<String> response) {
                    body.set(response.getBody());
                }

                @Override
                public void onUploadProgress(float p, long cur, long total) {
                    // Only the last reported fraction is kept; after a complete upload it is
                    // expected to be 1.
                    progress.set(p);
                }
            });
            TestServer.awaitMain(() -> body.get() != null);
        } finally {
            server.stop();
            file.delete();
        }
        assertEquals("done", body.get());
        assertEquals("POST", server.lastMethod);
        // The server reads the body as UTF-8 text, so the file's plain contents appear exactly as
        // written.
        assertTrue(server.lastBody.contains("filename=\"file1.zip\"") && server.lastBody.contains("zipped-log"));
        assertTrue(server.lastBody.contains("name=\"type\"") && server.lastBody.contains("mini_top"));
        assertEquals(1f, progress.get(), 0.001f);
    }

    @Test
    public void executeGivesServerErrorToOnError() throws Exception {
        // The server sends "boom" with status 500, and the test expects onError to receive status
        // 500 with a null body.
        TestServer server = new TestServer(500, "text/plain", "boom");
        AtomicReference<NetworkResponse<String>> error = new AtomicReference<>();
        try {
            HttpClient.post(server.url("/p")).params(Collections.singletonMap("a", "1")).execute(new ResponseListener<String>() {
                @Override
                public void onError(NetworkResponse<String> response) {
                    error.set(response);
                }
            });
            TestServer.awaitMain(() -> error.get() != null);
        } finally {
            server.stop();
        }
        assertEquals(500, error.get().getStatusCode());
        assertNull(error.get().getBody());
        // POST params travel as a form body, a=1, not in the query.
        assertEquals("a=1", server.lastBody);
    }
}
