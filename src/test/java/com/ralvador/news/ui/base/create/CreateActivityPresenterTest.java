/*
 * Drives CreateActivityPresenter.submit through an ICreateActivityUI that records which callbacks
 * arrive and what they carry. The tests register the server's answer on PATH and start a submit.
 * They then poll with awaitOutcome until a response or an error has come back. A 200 answer must
 * reach onUploadResponse after onUploadStart, and the posted body must hold the form params. A 500
 * answer must reach onUploadError and leave response null.
 */
package com.ralvador.news.ui.base.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ServerTest;

/** A create screen's post through its presenter, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class CreateActivityPresenterTest extends ServerTest {
    /**
     * The same path both registers the server's answer and ends the URL that getUrl hands the
     * presenter.
     */
    private static final String PATH = "/v2/comment/create";

    /**
     * Callback names in arrival order, so the first one can be checked to be "start".
     */
    private final List<String> events = new ArrayList<>();
    private String response;
    private ErrorEntity error;
    /**
     * The wait loop checks this flag rather than the error field, so it also ends when the entity
     * handed to onUploadError is null.
     */
    private boolean errored;

    private final ICreateActivityUI ui = new ICreateActivityUI() {
        @Override public void onUploadStart() { events.add("start"); }
        @Override public void onUploadProgress(int progress) { }
        @Override public void onUploadResponse(String r) { events.add("response"); response = r; }
        @Override public void onUploadError(ErrorEntity e) { events.add("error"); error = e; errored = true; }
        // An empty picture list leaves only the form params from getRequestParams and the type in
        // the upload.
        @Override public List<String> getPicturePaths() { return Collections.emptyList(); }
        // The space in this value is expected in the posted body encoded as content=Great%20match.
        @Override public Map<String, String> getRequestParams() { return Collections.singletonMap("content", "Great match"); }
        @Override public String getType() { return "comment"; }
        @Override public String getUrl() { return ApiConfig.SERVER + PATH; }
    };

    /**
     * Polls for at most 5000 ms. Each round idles the main looper, so callbacks posted there run,
     * then sleeps 10 ms. On timeout it returns quietly and the assertions that follow fail.
     */
    private void awaitOutcome() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (response == null && !errored && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void submitPostsTheParamsAndHandsBackTheAnswer() throws Exception {
        server.answer(PATH, 200, "{\"id\":\"7\"}");
        new CreateActivityPresenter(RuntimeEnvironment.getApplication(), ui).submit();
        awaitOutcome();

        assertEquals("start", events.get(0));
        assertEquals("{\"id\":\"7\"}", response);
        // The body the server recorded for PATH, checked for both form fields.
        String posted = server.written(PATH);
        assertNotNull(posted);
        assertTrue(posted, posted.contains("content=Great%20match"));
        assertTrue(posted, posted.contains("type=comment"));
    }

    @Test
    public void aServerErrorReachesTheScreenAsAnError() throws Exception {
        // A 500 status must end in onUploadError, and onUploadResponse must never be called, so
        // response stays null.
        server.answer(PATH, 500, "{\"message\":\"busy\"}");
        new CreateActivityPresenter(RuntimeEnvironment.getApplication(), ui).submit();
        awaitOutcome();

        assertTrue(errored);
        assertNull(response);
    }
}
