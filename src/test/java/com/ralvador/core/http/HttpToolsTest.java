/*
 * Runs HttpTools against ServerTest's local server. server.answer sets the reply per path, and
 * server.written reads back what the server received. Each request reports through a Result that
 * records success, the parsed model, the error and upload progress. Delivery is asynchronous, so
 * tests pump the main looper until ok is set. setUp initialises AppCore with the test Application
 * before every test. The tests cover a parsed GET and its answer cache, form POST, error bodies
 * and bare statuses, multipart upload, cancel by tag, and a session-expired status that signs the
 * user out.
 */
package com.ralvador.core.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.content.Intent;

import com.ralvador.core.AppCore;
import com.ralvador.core.UserCenter;
import com.ralvador.news.CommonDialogActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.MainLooper;
import standin.ServerTest;

/** The Volley client HttpTools against the stand-in server: requests, errors, uploads and its answer cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "standin")
public class HttpToolsTest extends ServerTest {

    /** What a callback was told. */
    static class Result<T> extends HttpTools.EmptyHttpCallback<T> {
        /**
         * ok stays null until onFinish runs, and every wait checks for that. The fields are
         * volatile because callbacks may be written from another thread while the test thread
         * polls them.
         */
        volatile Boolean ok;
        volatile T object;
        volatile ErrorEntity error;
        /**
         * Starts at -1 so a test can tell "never reported" apart from a reported 0.
         */
        volatile int progress = -1;

        @Override
        public void onProgress(int progress) {
            this.progress = progress;
        }

        @Override
        public void onFinish(boolean isSuccess, T object, ErrorEntity entity) {
            ok = isSuccess;
            this.object = object;
            error = entity;
        }
    }

    @Before
    public void setUp() {
        AppCore.getInstance().init(RuntimeEnvironment.getApplication(), false);
    }

    private static String url(String path) {
        // Every request URL is ApiConfig.SERVER plus the same path that server.answer registers.
        return ApiConfig.SERVER + path;
    }

    @Test
    public void getGivesTheParsedModelAndKeepsTheAnswer() throws Exception {
        String body = "{\"message\":\"hello\",\"errCode\":7}";
        server.answer("/v1/http/get", 200, body);
        Result<ErrorEntity> result = new Result<>();
        // Method code 0 is used for GET and 1 for POST. The POST test below confirms this, because
        // its form body reaches the server.
        HttpTools.requestWithClass(url("/v1/http/get"), 0, HttpTools.RequestOptions.withTag("t"), ErrorEntity.class, result);
        MainLooper.await(() -> result.ok != null);

        assertEquals(Boolean.TRUE, result.ok);
        assertEquals("hello", result.object.getMessage());
        // The JSON fields message and errCode fill ErrorEntity's getMessage and getErrCode.
        assertEquals(7, result.object.getErrCode());
        // The answer stays in the cache under its url; the stand-in sends no expiry, so it is fresh only within
        // the window given past that (none), not for the next hour.
        byte[] cached = HttpTools.getInstance().getCachedBytes(url("/v1/http/get"));
        assertArrayEquals(body.getBytes(StandardCharsets.UTF_8), cached);
        assertArrayEquals(cached, HttpTools.getInstance().getCachedBytesIfFresh(url("/v1/http/get"), System.currentTimeMillis() + 60000));
        assertNull(HttpTools.getInstance().getCachedBytesIfFresh(url("/v1/http/get"), 3600000L));
        // A URL that was never requested has no cache entry, so null is returned rather than empty
        // bytes.
        assertNull(HttpTools.getInstance().getCachedBytes(url("/v1/http/never")));
    }

    @Test
    public void postSendsTheFormParameters() throws Exception {
        server.answer("/v1/http/post", 200, "{\"message\":\"saved\"}");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/post"), 1, HttpTools.RequestOptions.withTag("t").addFormParam("name", "Ann"),
                ErrorEntity.class, result);
        MainLooper.await(() -> result.ok != null);

        assertEquals("saved", result.object.getMessage());
        // The form parameter is sent in the request body, so the received body starts with
        // name=Ann. The assertion message shows the whole body if it does not.
        assertTrue(server.written("/v1/http/post"), server.written("/v1/http/post").startsWith("name=Ann"));
    }

    @Test
    public void anErrorAnswerReachesTheErrorPath() throws Exception {
        // A 403 with a JSON body is parsed into the error entity. The success object stays null.
        server.answer("/v1/http/fail", 403, "{\"message\":\"not yours\",\"errCode\":40005}");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/fail"), 0, HttpTools.RequestOptions.withTag("t"), ErrorEntity.class, result);
        MainLooper.await(() -> result.ok != null);

        assertEquals(Boolean.FALSE, result.ok);
        assertNull(result.object);
        assertEquals("not yours", result.error.getMessage());
        assertEquals(40005, result.error.getErrCode());
    }

    @Test
    public void anErrorWithoutAReadableBodyGivesTheStatus() throws Exception {
        server.answer("/v1/http/empty", 500, "Server down");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/empty"), 0, HttpTools.RequestOptions.withTag("t"), ErrorEntity.class, result);
        MainLooper.await(() -> result.ok != null);

        assertEquals(Boolean.FALSE, result.ok);
        // When the body is not JSON, the error code falls back to the HTTP status, 500 here. The
        // error message is shown if the check fails.
        assertEquals(result.error.getMessage(), 500, result.error.getErrCode());
    }

    @Test
    public void uploadPostsTheFilePartsAndFormParameters() throws Exception {
        File picture = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write("PNGDATA".getBytes(StandardCharsets.UTF_8));
        }
        server.answer("/v1/http/upload", 200, "{\"message\":\"stored\"}");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.uploadFilesWithClass(url("/v1/http/upload"), HttpTools.RequestOptions.withTag("t").addFormParam("title", "Goal"),
                Collections.singletonMap("image", picture), ErrorEntity.class, result);
        MainLooper.await(() -> result.ok != null);

        assertEquals("stored", result.object.getMessage());
        // Upload progress has reached 100 by the time onFinish runs.
        assertEquals(100, result.progress);
        String written = server.written("/v1/http/upload");
        // The body is multipart, with one part for the form field and one for the file under its
        // map key "image".
        assertTrue(written, written.contains("name=\"title\"") && written.contains("Goal"));
        assertTrue(written, written.contains("name=\"image\"; filename=\"{{p1}}.png\""));
        assertTrue(written, written.contains("PNGDATA"));
    }

    @Test
    public void cancelAllDropsTheTaggedRequests() throws Exception {
        server.answer("/v1/http/slow", 200, "{\"message\":\"late\"}");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/slow"), 0, HttpTools.RequestOptions.withTag("gone"), ErrorEntity.class, result);
        // Cancelling right after enqueueing, before the answer can be delivered, means the "gone"
        // callback never runs. The "kept" request to the same path still completes, so cancel only
        // affects its own tag.
        HttpTools.getInstance().cancelAll("gone");
        Result<ErrorEntity> other = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/slow"), 0, HttpTools.RequestOptions.withTag("kept"), ErrorEntity.class, other);
        MainLooper.await(() -> other.ok != null);

        assertEquals(Boolean.TRUE, other.ok);
        assertNull(result.ok);
        // progress is still -1, so the cancelled request got no progress callback either.
        assertFalse(result.progress >= 0);
    }

    @Test
    public void aSessionExpiredAnswerSignsOutAndAsksToSignInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the UserCenter singleton at this test's Application. The login written by
        // notifyLogin is then the one AppUtils.isLogin reads.
        Field center = UserCenter.class.getDeclaredField("application");
        center.setAccessible(true);
        center.set(UserCenter.getInstance(), app);
        UserEntity user = new UserEntity();
        user.setAccess_token("token");
        UserCenter.getInstance().notifyLogin(user);
        assertTrue(AppUtils.isLogin(app));
        // Status 480 is the one this test expects to be treated as an expired session.
        server.answer("/v1/http/session", 480, "{\"message\":\"expired\"}");
        Result<ErrorEntity> result = new Result<>();
        HttpTools.requestWithClass(url("/v1/http/session"), 0, HttpTools.RequestOptions.withTag("t"), ErrorEntity.class, result);
        Intent[] started = new Intent[1];
        // The started intent is captured inside the wait condition, so it is kept in started[0] as
        // soon as it appears.
        MainLooper.await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertEquals(CommonDialogActivity.class.getName(), started[0].getComponent().getClassName());
        // Besides opening CommonDialogActivity, the expired session has signed the user out. The
        // request itself still finishes as a failure.
        assertFalse(AppUtils.isLogin(app));
        assertEquals(Boolean.FALSE, result.ok);
    }
}
