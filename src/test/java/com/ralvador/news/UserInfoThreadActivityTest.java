/*
 * Builds the my-posts screen with the function extra set to topics, in two setups. One has a saved
 * user whose topics answer is a single empty page; the other has no user saved. The first test
 * waits until the screen's described text contains the no-data string. The second checks that the
 * activity finishes during setup without showing a toast.
 */
package com.ralvador.news;

import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import standin.MainLooper;
import standin.ServerTest;

/** My posts: a signed-in user with no posts is told so; without a signed-in user the screen just closes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class UserInfoThreadActivityTest extends ServerTest {
    @Test
    public void signedInUserWithoutPostsIsToldSo() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setAccess_token("tok-2000000031");
        UserManager.getInstance().saveUser(user);
        // current_page and last_page are both 1 and data is empty: one page holding no posts.
        server.answer("/users/topics", 200, "{\"current_page\":\"1\",\"last_page\":\"1\",\"data\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoThreadActivity.class).putExtra("function", "topics");
        Activity activity = Robolectric.buildActivity(UserInfoThreadActivity.class, intent).setup().visible().get();
        String expected = activity.getString(R.string.emptyview_no_data);
        // The empty view appears only after the server answer is handled, so the main looper runs
        // until the described text contains it.
        MainLooper.await(() -> StartApp.describe(activity).contains(expected));

        assertTrue(StartApp.describe(activity).contains(expected));
    }

    @Test
    public void screenClosesQuietlyWithoutASignedInUser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoThreadActivity.class).putExtra("function", "topics");
        Activity activity = Robolectric.buildActivity(UserInfoThreadActivity.class, intent).setup().get();

        // With no signed-in user the screen is already finishing once setup returns.
        assertTrue(activity.isFinishing());
        // getLatestToast is null, so no toast at all was shown on the way out.
        assertNull(ShadowToast.getLatestToast());
    }
}
