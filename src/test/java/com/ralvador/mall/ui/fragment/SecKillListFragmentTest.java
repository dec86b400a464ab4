/*
 * Checks that a seckill list fragment, added to an activity that was only created and never
 * started or resumed, is torn down without error when that activity is destroyed.
 */
package com.ralvador.mall.ui.fragment;

import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A seckill list closes cleanly with its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecKillListFragmentTest {

    @Test
    public void aListWhoseScreenClosesBeforeShowingIsDestroyed() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).create();
        SecKillListFragment list = SecKillListFragment.newInstance("77", false, 120);
        // Added by tag with no container, so the fragment has no view parent. commitNow attaches
        // it at once, while the activity is still only created.
        screen.get().getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();

        screen.destroy();

        assertNull(list.getActivity());
    }
}
