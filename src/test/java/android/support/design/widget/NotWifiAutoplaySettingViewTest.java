/*
 * Robolectric tests that inflate viewstub_main_wifi into an activity and control the banner's
 * timing by idling the main looper.
 */
package android.support.design.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The autoplay-setting banner (viewstub_main_wifi): shown, it slides away by itself or on an upward swipe; its button reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotWifiAutoplaySettingViewTest {
    private NotWifiAutoplaySettingView banner;
    private View layout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner is inflated without a parent and then set as the content view, so it is
        // attached before any test calls show().
        banner = (NotWifiAutoplaySettingView) activity.getLayoutInflater().inflate(R.layout.viewstub_main_wifi, null);
        activity.setContentView(banner);
        layout = banner.findViewById(R.id.not_wifi_autoplay_setting_layout);
    }

    @Test
    public void shownBannerHidesItselfAfterFourSeconds() {
        banner.show();
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Together, the two 3000 ms steps show that the auto-hide happens after 3 s and no later
        // than 6 s from show().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.VISIBLE, layout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void upwardSwipeHidesAndTheButtonReachesTheCaller() {
        boolean[] opened = {false};
        banner.setSettingBtnOnClickListener(v -> opened[0] = true);
        banner.show();
        long now = SystemClock.uptimeMillis();
        // The touch goes down at y=200 and comes up at y=130 with the same time stamp, an upward
        // move of 70 px with no ACTION_MOVE in between.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 200f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 130f, 0));
        // The 1000 ms idle lets the hide run until the layout is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, layout.getVisibility());

        // The button is clicked after the banner has hidden, and the listener set earlier still
        // receives the click.
        banner.findViewById(R.id.not_wifi_autoplay_setting).performClick();
        assertTrue(opened[0]);
    }
}
