/*
 * Drives SmartRefreshLayout with a DQDTwoLevelHeader through synthetic touch gestures. A pull of
 * 400 against a two-level height of 300 fires a normal refresh. A pull of 800 opens the second
 * floor without refreshing. finishTwoLevel closes the floor and reports the collapsing state to
 * the header's listener. With two-level turned off, a long pull refreshes again. The steps share
 * one layout, so each assertion depends on the state the earlier steps left behind.
 */
package com.ralvador.library.ui.view.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Pulling the feed past the header's floor opens its second floor; a shorter pull only refreshes; finishing closes the floor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DQDTwoLevelHeaderTest {

    /**
     * Sends one complete gesture: down at y=10, a single move to 10+distance 10 ms later, and up
     * at the same spot 20 ms after the down. For a distance of 400 the finger goes from y=10 to
     * y=410.
     */
    private static void pull(SmartRefreshLayout layout, float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }

    @Test
    public void aLongPullOpensTheSecondFloorAndFinishingClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        DQDTwoLevelHeader header = new DQDTwoLevelHeader(activity);
        FrameLayout content = new FrameLayout(activity);
        layout.addView(header);
        layout.addView(content);
        // This 300 is the height the pulls below are measured against: 400 and 800 both go past
        // it.
        layout.setTwoLevelHeight(300);
        List<Boolean> collapsing = new ArrayList<>();
        // Each boolean the header passes to its two-level listener is appended here, so the list
        // shows the order of those reports.
        header.setDQDOnTwoLevelListener(collapsing::add);
        List<SmartRefreshLayout> refreshed = new ArrayList<>();
        layout.setOnRefreshListener(refreshed::add);

        // A 400 pull fires exactly one refresh, and the header still reports collapsing true,
        // meaning no second floor is open.
        pull(layout, 400);
        assertEquals(1, refreshed.size());
        assertTrue(header.getTwoLevelCollapsing());
        // The first refresh is finished before the next pull. That way the unchanged refresh count
        // after the 800 pull reflects the second floor, not a refresh still in progress.
        layout.finishRefresh();

        // An 800 pull leaves the header not collapsing, fires no new refresh, and leaves the
        // header's own translation at 0.
        pull(layout, 800);
        assertFalse(header.getTwoLevelCollapsing());
        assertEquals(1, refreshed.size());
        assertEquals(0f, header.getTranslationY(), 0f);

        header.finishTwoLevel();
        // The listener has received false and then true in that order, and the content is back at
        // translation 0 once the floor has closed.
        assertEquals(List.of(false, true), collapsing);
        assertEquals(0f, content.getTranslationY(), 0f);

        header.setEnableTwoLevel(false);
        // With two-level off, the same 800 pull counts as an ordinary refresh: the count goes to 2
        // and the header reports collapsing true.
        pull(layout, 800);
        assertTrue(header.getTwoLevelCollapsing());
        assertEquals(2, refreshed.size());
    }
}
