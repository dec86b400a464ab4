package com.ralvador.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.ui.LoginActivity;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The answer-race screen (route v1/race/:cid) joins its race on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class RaceDetailActivityTest extends ServerTest {
    private static final String JOIN = "/app/kwas/join";

    @Before
    public void setUp() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private static void login() {
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("player");
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
    }

    private static Intent intent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceDetailActivity.class);
        intent.putExtra("cid", "88");
        return intent;
    }

    private static RaceDetailActivity open() {
        return Robolectric.buildActivity(RaceDetailActivity.class, intent()).setup().get();
    }

    @Test
    public void withoutLoginTheScreenAsksForLoginAndCloses() {
        UserManager.getInstance().logout();
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class, intent()).create().get();
        assertTrue(race.isFinishing());
        java.util.List<String> started = new java.util.ArrayList<>();
        for (Intent next; (next = shadowOf(race).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(LoginActivity.class.getName()));
    }

    @Test
    public void openingJoinsTheRaceAsTheSignedInUser() throws Exception {
        login();
        RaceDetailActivity race = open();
        MainLooper.await(() -> server.written(JOIN) != null);

        assertEquals("uid=7&cid=88", server.written(JOIN));
        assertNotNull(race.findViewById(R.id.container_chat));
    }

    @Test
    public void aClosedRaceShowsTheServersMessageAndCloses() throws Exception {
        login();
        server.answer(JOIN, 200, "{\"code\":300000,\"msg\":\"Race is over\"}");
        RaceDetailActivity race = open();
        MainLooper.await(race::isFinishing);

        assertTrue(race.isFinishing());
        assertEquals("Race is over", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWelcomeScreenShowsTheBonusAndEntersRace681() {
        RaceWelcomeActivity welcome = Robolectric.buildActivity(RaceWelcomeActivity.class).setup().get();
        assertEquals("单场200万", ((android.widget.TextView) welcome.findViewById(R.id.tv_bonus)).getText().toString());

        welcome.findViewById(R.id.btn_enter).performClick();
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RaceDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("681", started.getStringExtra("cid"));
    }
}
