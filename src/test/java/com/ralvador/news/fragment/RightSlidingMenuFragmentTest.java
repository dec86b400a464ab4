package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralvador.core.UserManager;
import com.ralvador.mall.MallActivity;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.MainActivity;
import com.ralvador.news.R;
import com.ralvador.news.WebActivity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.AppSharePreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The side menu's head shows the stored user's counts, and the user as the server refreshed it; after log-off it no longer shows the user's name, counts and picture;
 * a row linking to the mall home opens the mall, with an empty entry in the stored rows; the second row stands below the first, with room, and opens its link. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the main screen it starts keeps static state that StartTest must not see
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.fragment"})
public class RightSlidingMenuFragmentTest extends ServerTest {
    @Test
    public void loggedOffMenuHidesTheNameCountsAndPicture() {
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setUsername("raywinters");
        user.setAccess_token("tok-2000000031");
        user.reply_total = 5;
        UserManager.getInstance().saveUser(user);
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals("raywinters", name.getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_count_comment)).getText().toString());

        UserManager.getInstance().logout(UserManager.getInstance().getCurrentUser());
        main.findViewById(R.id.lib_main_title_head).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        for (int frame = 0; frame < 40; frame++) { // the slide runs frame by frame as the drawer draws
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }

        assertFalse(name.isShown());
        assertFalse(main.findViewById(R.id.tv_count_follow).isShown());
        assertFalse(main.findViewById(R.id.cir_head).isShown());
    }

    @Test
    public void theMenuShowsTheUserAsTheServerRefreshedIt() throws Exception {
        UserEntity user = new UserEntity();
        user.setId(2000000031L);
        user.setUsername("raywinters");
        user.setAccess_token("tok-2000000031");
        UserManager.getInstance().saveUser(user);
        server.answer("/v2/user/is_login", 200, "{\"is_login\":true,\"user\":{\"id\":2000000031,\"username\":\"Ray Winters\"}}");
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppInitializer.refreshUser(main); // what a page's userRefresh call does
        StartApp.runStartedServices();
        for (int waited = 0; waited < 20; waited++) { // the answer comes on the request's thread, then on the main one
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        main.findViewById(R.id.lib_main_title_head).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        for (int frame = 0; frame < 40; frame++) { // the drawer opens frame by frame, then the menu reads the user
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }

        assertEquals("Ray Winters", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void aRowLinkingToTheMallHomeOpensTheMall() {
        AppSharePreferences.saveMenuModules(RuntimeEnvironment.getApplication(),
                "[null,{\"id\":1,\"name\":\"Mall\",\"icon\":\"mall.png\",\"scheme\":\"ralvador:///mall/index\"}]");
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.menu_module)).getChildAt(0)).getChildAt(0).performClick();

        assertEquals(MallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSecondRowHasRoomAndOpensItsLink() {
        AppSharePreferences.saveMenuModules(RuntimeEnvironment.getApplication(), "[{\"id\":1,\"name\":\"Mall\",\"sort\":1,\"icon\":\"mall.png\","
                + "\"scheme\":\"ralvador:///mall/index\"},{\"id\":2,\"name\":\"Tide tables\",\"sort\":2,\"icon\":\"tides.png\",\"scheme\":\"https://example.org/tides\"}]");
        Activity main = StartApp.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View row = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.menu_module)).getChildAt(1)).getChildAt(0);
        assertTrue(row.getWidth() > 0);
        row.performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/tides", opened.getStringExtra("url"));
    }
}
