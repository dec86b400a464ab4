/*
 * Launches the recommended accounts screen and the account search screen through StartApp against
 * canned answers, and checks the rendered text read with StartApp.describe. The recommended list
 * must show each account's report title. The search must show the account the server returns for
 * the typed query.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The recommended feed accounts (ralvador://feed/accounts) and the account search. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class SubscriptionListActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // ImageLoader is set up before each test with the app's cache directory.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheRecommendedAccountsWithTheirLatestArticle() {
        server.answer("/account/recommend", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"list\":["
                + "{\"id\":\"7\",\"name\":\"Club news\",\"report\":{\"title\":\"Derby preview\"}},"
                + "{\"id\":\"8\",\"name\":\"Transfer desk\",\"report\":{\"title\":\"Keeper extends deal\"}}]}}");
        // The text is read right after launch with no looper wait, so StartApp.launch must return
        // with the list already shown.
        Activity activity = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SubscriptionListActivity.class));

        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Derby preview"));
        assertTrue(shown, shown.contains("Keeper extends deal"));
    }

    @Test
    public void listsTheAccountsTheSearchFinds() throws Exception {
        // The search answer names the account by user_id rather than by id.
        server.answer("/account/search", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"list\":[{\"user_id\":\"9\",\"name\":\"Riverside FC\"}]}}");
        Activity activity = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), SubscriptionSearchActivity.class));
        ((TextView) activity.findViewById(R.id.search_edit)).setText("Riverside");
        // The button click sends the typed query, and the result arrives asynchronously.
        activity.findViewById(R.id.search_btn).performClick();

        // Polls the rendered text until the found account appears, and the assertion after it
        // reports the full text if it never does.
        MainLooper.await(() -> StartApp.describe(activity).contains("Riverside FC"));
        assertTrue(StartApp.describe(activity), StartApp.describe(activity).contains("Riverside FC"));
    }
}
