/*
 * Tests PictureUpload against the test server from ServerTest. Pictures go up first as multipart
 * parts to the image endpoint, and only after an answer with code 0 does the form follow to the
 * post url, carrying the answer's data array as the pictures field. A refused picture answer, or
 * one without a code, ends in onError and no form is sent. Without pictures only the form is
 * posted. Listener collects the callbacks while MainLooper.await waits for the one each test
 * needs.
 */
package com.ralvador.news.util.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.core.AppCore;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The two-phase upload: pictures to the image endpoint, then the form with the pictures' data to the post url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class PictureUploadTest extends ServerTest {

    /**
     * Collects every progress value in order, plus the final response or error. The two results
     * are volatile so that the waiting loop sees values set by the callbacks.
     */
    static class Listener implements PictureUpload.UploadProgressListener {
        final List<Integer> progress = new ArrayList<>();
        volatile String response;
        volatile ErrorEntity error;

        @Override
        public void onProgress(int progress) {
            this.progress.add(progress);
        }

        @Override
        public void onResponse(String data) {
            response = data;
        }

        @Override
        public void onError(ErrorEntity error) {
            this.error = error;
        }
    }

    private Application app;
    private File picture;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppCore is initialised for the upload code. The picture file holds the 8 bytes PNGBYTES
        // rather than a real image, which matches the length 8 in the first test's answer.
        AppCore.getInstance().init(app, false);
        picture = new File(app.getCacheDir(), "goal.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("PNGBYTES".getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void uploadsThePicturesThenPostsTheFormWithTheirData() throws Exception {
        // The image endpoint's data array must reach the form unchanged as its pictures field,
        // which the last assertions check.
        String data = "[{\"name\":\"goal.png\",\"length\":\"8\"}]";
        server.answer("/app/image/upload", 200, "{\"code\":0,\"data\":" + data + "}");
        server.answer("/v1/thread/create", 200, "{\"id\":5}");
        Listener listener = new Listener();
        new PictureUpload(Collections.singletonMap("title", "Goal"), Collections.singletonList(picture),
                ApiConfig.SERVER + "/v1/thread/create", "group=3").upload(app, listener);
        MainLooper.await(() -> listener.response != null || listener.error != null);

        assertEquals("{\"id\":5}", listener.response);
        String images = server.written("/app/image/upload");
        // The single picture goes up as part p1 with the literal file name {{p1}}.png, followed by
        // its bytes.
        assertTrue(images, images.contains("name=\"p1\"; filename=\"{{p1}}.png\"") && images.contains("PNGBYTES"));
        String form = server.written("/v1/thread/create");
        assertTrue(form, form.contains("name=\"title\"") && form.contains("Goal"));
        assertTrue(form, form.contains("name=\"pictures\"") && form.contains(data));
        // The picture phase reports 60..99 of the whole upload.
        assertEquals(Integer.valueOf(99), listener.progress.get(listener.progress.size() - 1));
    }

    @Test
    public void aRefusedPictureEndsInTheUploadError() throws Exception {
        // With code 3 the upload stops with the error, and the form path receives nothing, so
        // written returns null.
        server.answer("/app/image/upload", 200, "{\"code\":3,\"data\":\"\"}");
        Listener listener = new Listener();
        new PictureUpload(Collections.singletonMap("title", "Goal"), Collections.singletonList(picture),
                ApiConfig.SERVER + "/v1/thread/create", "group=3").upload(app, listener);
        MainLooper.await(() -> listener.error != null);

        assertEquals("Picture upload failed", listener.error.getErrMesg());
        assertNull(server.written("/v1/thread/create"));
    }

    @Test
    public void aPictureAnswerWithoutACodeEndsInTheUploadError() throws Exception {
        // An answer that has data but no code field is handled like a refusal.
        server.answer("/app/image/upload", 200, "{\"data\":[{\"name\":\"goal.png\"}]}");
        Listener listener = new Listener();
        new PictureUpload(Collections.singletonMap("title", "Goal"), Collections.singletonList(picture),
                ApiConfig.SERVER + "/v1/thread/create", "group=3").upload(app, listener);
        MainLooper.await(() -> listener.error != null);

        assertEquals("Picture upload failed", listener.error.getErrMesg());
        assertNull(server.written("/v1/thread/create"));
    }

    @Test
    public void withoutPicturesOnlyTheFormIsPosted() throws Exception {
        server.answer("/v1/thread/create", 200, "{\"id\":6}");
        Listener listener = new Listener();
        // With a null picture list and an empty last argument, the image endpoint is never called
        // and the form goes out alone.
        new PictureUpload(Collections.singletonMap("title", "Plain"), null,
                ApiConfig.SERVER + "/v1/thread/create", "").upload(app, listener);
        MainLooper.await(() -> listener.response != null);

        assertEquals("{\"id\":6}", listener.response);
        assertNull(server.written("/app/image/upload"));
        assertTrue(server.written("/v1/thread/create").contains("Plain"));
    }
}
