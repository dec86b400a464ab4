/*
 * Robolectric tests of the profile editor screen. Each test builds the screen through open, which
 * clears the intents started during setup, so a test sees only the start its own tap causes. Some
 * tests first save a user through UserManager. The location test clears AppConstant's cached user
 * so the editor must read the saved one back, and it logs out afterwards.
 */
package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvador.core.UserManager;
import com.ralvador.news.WebActivity;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.RegionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.ServerTest;

/**
 * The profile editor: Nickname shows only with a rename address and opens it; Change password opens its screen;
 * reopened, it shows the location the signed-in user was saved with; Log out signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest extends ServerTest {
    private static UserInfoEditActivity open() {
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        // Without this, an activity the editor started while being set up would be returned by
        // getNextStartedActivity instead of the one the tap starts.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void changePasswordOpensItsScreen() {
        UserInfoEditActivity activity = open();
        activity.findViewById(R.id.change_password_layout).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nicknameShowsOnlyWithARenameAddressAndOpensIt() {
        // With no rename address stored, the nickname row is GONE.
        assertEquals(View.GONE, open().findViewById(R.id.rename_layout).getVisibility());
        // commit writes synchronously, so the second open already reads the stored address.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rename_url", "ralvador:///url/https://m.example.com/rename.html").commit();
        UserInfoEditActivity activity = open();
        activity.findViewById(R.id.rename_layout).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The stored value carries a scheme prefix and a /url/ segment. The started WebActivity
        // receives only the https address that follows them as its url extra.
        assertEquals("https://m.example.com/rename.html", web.getStringExtra("url"));
    }

    @Test
    public void theReopenedEditorShowsTheSavedLocation() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setUsername("raywinters");
        user.setAccess_token("tok-2000000031");
        user.setRegion(new RegionModel());
        // The region's phrase is the text the location row must show after the editor reloads the
        // user.
        user.getRegion().phrase = "Beijing";
        UserManager.getInstance().saveUser(user);
        AppConstant.mCacheUserEntity = null; // read back from the store, as after the app restarts
        try {
            assertEquals("Beijing", ((TextView) open().findViewById(R.id.location)).getText().toString());
        } finally {
            UserManager.getInstance().logout();
        }
    }

    @Test
    public void logOutSignsTheUserOut() throws Exception {
        AppUtils.init(RuntimeEnvironment.getApplication());
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setAccess_token("tok-2000000031");
        UserManager.getInstance().saveUser(user);
        open().findViewById(R.id.bt_logout).performClick();
        // Twenty rounds of a 100 ms real sleep plus 100 ms of looper time let the answer take up
        // to about two seconds of wall time and still run on the main thread.
        for (int waited = 0; waited < 20; waited++) { // the server's answer comes on the request's thread, then on the main one
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(UserManager.getInstance().isLogin());
    }
}
