package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** Reading history: the articles read show as rows under the history tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class HistoryActivityTest extends ServerTest {
    @Test
    public void historyTabShowsTheArticlesRead() throws Exception {
        server.answer("/v3/useract/app/history/getList", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"content\":[{\"day\":\"2026-12-15\","
                + "\"articles\":[{\"id\":\"91001\",\"title\":\"Derby ends level after late equaliser\"}]}]}}");
        Activity activity = Robolectric.buildActivity(HistoryActivity.class).setup().visible().get();
        MainLooper.await(() -> StartApp.describe(activity).contains("Derby ends level after late equaliser"));

        assertTrue(StartApp.describe(activity).contains("Derby ends level after late equaliser"));
    }
}
