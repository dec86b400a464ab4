/*
 * Saves a signed-in user, answers the quote-comments endpoint with a single empty page, and opens
 * the notifications activity on its reply tab. It then waits until the no_body_quote empty-state
 * string appears in the page's description string.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** My notifications: a tab with nothing in it says so. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class NotifyActivityTest extends ServerTest {
    @Test
    public void repliesTabWithNoRepliesSaysNobodyReplied() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setAccess_token("tok-2000000031");
        // Saved before the activity is built, so the page sees a signed-in user from its start.
        UserManager.getInstance().saveUser(user);
        // current_page and last_page both "1" with an empty data array make one page holding no
        // replies.
        server.answer("/users/quote_comments", 200, "{\"current_page\":\"1\",\"last_page\":\"1\",\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyActivity.class).putExtra("type", NotifyActivity.TYPE_REPLY);
        Activity activity = Robolectric.buildActivity(NotifyActivity.class, intent).setup().visible().get();
        // Read from resources rather than written out, so the test follows the app's own wording
        // in any locale it runs under.
        String expected = activity.getString(R.string.no_body_quote);
        MainLooper.await(() -> StartApp.describe(activity).contains(expected));

        assertTrue(StartApp.describe(activity).contains(expected));
    }
}
