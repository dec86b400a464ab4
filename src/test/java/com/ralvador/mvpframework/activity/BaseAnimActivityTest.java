package com.ralvador.mvpframework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvador.core.ImageLoader;
import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.race.RaceDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ServerTest;

/** The swipe-back of the MVP screens (here the answer-race screen): a fast swipe to the right closes the screen with the slide-out animation. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own: static state that earlier tests leave in a shared one kept the swipe from closing the screen.
@Config(application = android.app.Application.class, instrumentedPackages = {"standin", "com.ralvador.mvpframework.activity"})
public class BaseAnimActivityTest extends ServerTest {

    @Test
    public void aSwipeToTheRightClosesTheScreenSlidingOut() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaceDetailActivity.class).putExtra("cid", "88");
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class, intent).setup().get();

        long t = SystemClock.uptimeMillis();
        race.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        race.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 102, 0));
        race.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300, 104, 0));

        assertTrue(race.isFinishing());
        assertEquals(com.alvoro.core.R.anim.slide_right_out, shadowOf(race).getPendingTransitionExitAnimationResourceId());
    }
}
