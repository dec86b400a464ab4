/*
 * Runs the app from its start against the test server and checks that the main screen's first news
 * tab shows both articles its api returns. The global config names one news tab whose api points
 * back at the server, so every answer must be registered before the launch.
 */
package com.ralvador.news.cbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The news home's first tab lists the articles its api answers, in core data-binding rows (item_news_base). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.cbind"})
public class NewsTabListTest extends ServerTest {
    @Test
    public void firstNewsTabShowsTheServersArticles() throws Exception {
        server.answer("/app/global/2/android.json", 200, "{\"menus\":{\"news\":[{\"id\":\"1\",\"label\":\"Headlines\","
                + "\"api\":\"" + server.url() + "/v1/tabs/1\",\"recommend\":true,\"type\":\"\"}]}}");
        server.answer("/v1/tabs/1", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"prev\":\"\",\"articles\":["
                + "{\"id\":\"91001\",\"title\":\"Derby ends level after late equaliser\",\"comments_total\":\"48\"},"
                + "{\"id\":\"91002\",\"title\":\"Captain signs a two-year extension\",\"comments_total\":\"17\"}]}}");
        // Gives /fixed/getList an empty page with no next cursor, so this request made during the
        // launch also gets an answer.
        server.answer("/fixed/getList", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\"}}");
        Activity main = StartApp.launch(StartApp.startIntent("", ""));
        assertEquals("com.ralvador.news.MainActivity", main.getClass().getName());
        // The described screen doubles as the failure message, so a miss shows what was found
        // instead.
        String shown = StartApp.describe(main);
        assertTrue(shown, shown.contains("Derby ends level after late equaliser"));
        assertTrue(shown, shown.contains("Captain signs a two-year extension"));
    }
}
