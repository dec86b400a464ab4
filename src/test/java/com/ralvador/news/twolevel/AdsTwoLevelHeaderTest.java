/*
 * Checks two things. A synthetic pull gesture on SmartRefreshLayout fires its refresh listener
 * once, and does not fire again after the refresh finishes and refreshing is disabled.
 * AdsTwoLevelHeader, built with no ad data, turns its second floor off and hides the ad video
 * view.
 */
package com.ralvador.news.twolevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The news tabs' pull-to-refresh layout and its second-floor ad header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdsTwoLevelHeaderTest {

    @Test
    public void pullingTheContentDownRefreshesOnceUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new FrameLayout(activity));
        List<SmartRefreshLayout> refreshed = new ArrayList<>();
        // Each refresh callback appends the layout it came from, so the list's size counts how
        // many refreshes fired.
        layout.setOnRefreshListener(refreshed::add);

        pull(layout, 400);
        assertEquals(1, refreshed.size());
        assertTrue(layout.isRefreshing());
        // While a refresh is running, autoRefresh declines and returns false rather than starting
        // a second one.
        assertFalse(layout.autoRefresh());

        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
        // With refresh disabled, the second 400 px pull below must leave the count at one.
        layout.setEnableRefresh(false);
        pull(layout, 400);
        assertEquals(1, refreshed.size());
    }

    @Test
    public void withoutAnAdTheHeaderHasNoSecondFloor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image loader is set up before the header is built from this activity.
        com.ralvador.core.ImageLoader.init(activity.getApplication(), activity.getCacheDir());
        AdsTwoLevelHeader header = new AdsTwoLevelHeader(activity);
        assertNotNull(header.findViewById(R.id.mFootballHeader));

        // No ad has been given to the header before this call, so updateUI works from an empty ad
        // state.
        header.updateUI();

        assertFalse(header.isEnableTwoLevel());
        assertEquals(View.GONE, header.findViewById(R.id.mAdsVideoView).getVisibility());
    }

    /**
     * A gesture must begin with ACTION_DOWN, so the three events go out in order: down, move, up.
     * All three share the down time t, and x stays at 100 while y goes from 10 to 10 + distance,
     * so a distance of 400 ends at y = 410.
     */
    private static void pull(SmartRefreshLayout layout, float distance) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10 + distance, 0);
        layout.dispatchTouchEvent(down);
        layout.dispatchTouchEvent(move);
        layout.dispatchTouchEvent(up);
    }
}
