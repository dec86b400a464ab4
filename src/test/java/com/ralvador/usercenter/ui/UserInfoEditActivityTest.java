package com.ralvador.usercenter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvador.news.WebActivity;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile editor: Nickname shows only with a rename address and opens it; Change password opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
    private static UserInfoEditActivity open() {
        UserInfoEditActivity activity = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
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
        assertEquals(View.GONE, open().findViewById(R.id.rename_layout).getVisibility());
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("rename_url", "ralvador:///url/https://m.example.com/rename.html").commit();
        UserInfoEditActivity activity = open();
        activity.findViewById(R.id.rename_layout).performClick();

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example.com/rename.html", web.getStringExtra("url"));
    }
}
