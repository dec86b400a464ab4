/*
 * Launches the feed accounts screen through StartApp, opening on tab index 1. The tab list answer
 * gives two tabs, each with an absolute link to the test server, and each link has its own account
 * list. The rendered text must show both tab names and only the chosen tab's account.
 */
package com.ralvador.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** All feed accounts by tab (ralvador://v1/dqh/accoutlist): the tabs from the server, the chosen tab's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class FeedNewsMoreActivityTest extends ServerTest {
    // Image loading is initialised before any account row binds.
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheAccountsOfTheTabItOpensOn() {
        // The tab URLs are built from server.url(), so the screen must fetch each tab's accounts
        // from the link the tab list gives.
        server.answer("/account/tab_lists", 200, "{\"code\":0,\"data\":{\"tab_list\":["
                + "{\"name\":\"Clubs\",\"url\":\"" + server.url() + "/account/tab/1\"},"
                + "{\"name\":\"Writers\",\"url\":\"" + server.url() + "/account/tab/2\"}]}}");
        server.answer("/account/tab/1", 200, "{\"data\":{\"list\":[{\"user_id\":\"1\",\"name\":\"Club news\"}]}}");
        server.answer("/account/tab/2", 200, "{\"data\":{\"list\":[{\"user_id\":\"2\",\"name\":\"Tactics writer\"}]}}");
        // JUMP_ID_NAME 1 selects the second tab, Writers, as the later assertions show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedNewsMoreActivity.class)
                .putExtra(FeedNewsMoreActivity.JUMP_ID_NAME, 1);
        Activity activity = StartApp.launch(intent);

        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Clubs") && shown.contains("Writers"));
        assertTrue(shown, shown.contains("Tactics writer"));
        // Club news must be absent, which proves the first tab's accounts are not rendered
        // alongside.
        assertFalse(shown, shown.contains("Club news"));
    }
}
