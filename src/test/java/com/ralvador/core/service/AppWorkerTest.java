/*
 * Calls AppWorker.doWork directly with hand-built WorkerParameters, choosing the action by the
 * APP_WORKER_ACTION input string. doWork returns success for a known action while its server
 * request completes later, so the tests wait with MainLooper.await for the stored flag or the
 * written body. An unknown action string returns failure.
 */
package com.ralvador.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.ralvador.news.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;

import standin.MainLooper;
import standin.ServerTest;

/** The app worker runs its actions against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class AppWorkerTest extends ServerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the follow flag, so the first test passes only if the worker's request sets it.
        AppSettings.setFollowExisted(context, false);
    }

    /**
     * The two zeros are the run attempt count and the generation, and Runnable::run makes the
     * background executor run tasks on the calling thread; the four nulls leave out the task
     * executor, worker factory and progress and foreground updaters.
     */
    private ListenableWorker.Result run(Data.Builder data) {
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), data.build(), Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new AppWorker(context, params).doWork();
    }

    @Test
    public void followCheckStoresWhatTheServerAnswers() throws Exception {
        server.answer("/user/follow_exist", 200, "{\"existed\":true}");
        // Success comes back before the flag is set from the server's answer, hence the await.
        assertEquals(ListenableWorker.Result.success(), run(new Data.Builder().putString("APP_WORKER_ACTION", "check_user_follow")));
        MainLooper.await(() -> AppSettings.isFollowExisted(context));
        assertTrue(AppSettings.isFollowExisted(context));
    }

    @Test
    public void shareFeedbackIsPostedToCreate() throws Exception {
        // The share feedback model travels as JSON in the share_feedback_model input and is
        // expected to be posted as form fields.
        String model = "{\"platform\":\"weixin\",\"type\":\"article\",\"status\":\"succ\",\"id\":\"\",\"timestamp\":\"1\",\"api\":0}";
        assertEquals(ListenableWorker.Result.success(), run(new Data.Builder()
                .putString("APP_WORKER_ACTION", "com.ralvador.news.service.action.share_feedback")
                .putString("share_feedback_model", model)));
        MainLooper.await(() -> server.written("/share/create") != null);
        String body = server.written("/share/create");
        // The body is passed as the failure message, so a mismatch prints what was actually sent.
        assertTrue(body, body.contains("platform=weixin") && body.contains("id=0"));
    }

    @Test
    public void unknownActionFails() {
        // An action string the worker does not know gives failure rather than an exception.
        assertEquals(ListenableWorker.Result.failure(), run(new Data.Builder().putString("APP_WORKER_ACTION", "NO_SUCH_ACTION")));
    }
}
