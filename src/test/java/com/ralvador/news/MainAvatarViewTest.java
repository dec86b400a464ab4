/*
 * Launches the home screen through StartApp and checks the avatar in its title bar. A tap must
 * open the drawer, which the test animates by hand. The reward in the sign-in info answered by the
 * test server must show on the avatar, and the mark must stay hidden even after showMark(true).
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvador.news.start.StartApp;
import com.renvato.core.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The home screen's avatar (MainAvatarView): a tap opens the side menu; the sign-in reward the menu loads shows on it in place of the mark. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class MainAvatarViewTest extends ServerTest {

    // Each test starts MainActivity afresh through StartApp, which returns the launched activity.
    private static Activity home() {
        return StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void avatarTapOpensTheSideMenu() {
        Activity main = home();
        main.findViewById(R.id.lib_main_title_head).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Forty steps of 20 ms advance the clock by 800 ms in all; computeScroll is called by hand
        // in place of a draw pass.
        for (int frame = 0; frame < 40; frame++) { // the slide runs frame by frame as the drawer draws
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void signRewardShowsOnTheAvatarAndHidesTheMark() throws Exception {
        // sign_gold of 5 is what the coin label must show as +5 coins.
        server.answer("/sign/tasknew/userinfo", 200, "{\"code\":0,\"data\":{\"gold_num\":\"30\",\"is_sign\":0,"
                + "\"sign_gold\":\"5\",\"sign_notice\":1}}");
        Activity main = home();
        View avatar = main.findViewById(R.id.main_avatar_view);
        TextView coin = avatar.findViewById(R.id.tv_right_slide_money_count);
        // The reward arrives after the request completes, so the label is polled until it becomes
        // visible.
        MainLooper.await(() -> coin.getVisibility() == View.VISIBLE);
        assertEquals("+5 coins", coin.getText().toString());

        ((MainActivity) main).showMark(true);
        assertEquals(View.GONE, avatar.findViewById(R.id.lib_main_title_head_mark).getVisibility());
    }
}
