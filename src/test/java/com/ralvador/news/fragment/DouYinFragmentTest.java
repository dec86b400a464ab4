/*
 * Opens the short-video fragment in a plain Robolectric activity where no content SDK was started.
 * It checks that the container view is empty on creation and that no child fragment has been added
 * after a hide and show cycle.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.module.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The short-video tab opens on its container; without a started content SDK it holds no widget, also after it is hidden and shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DouYinFragmentTest {

    @Test
    public void opensEmptyWithoutTheContentSdk() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DouYinFragment fragment = DouYinFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup container = fragment.requireView().findViewById(R.id.mContainer);
        assertEquals(0, container.getChildCount());
        // Both the hide and the show are committed with commitNow, so their visibility callbacks
        // have run before the child fragment list is read.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        assertTrue(fragment.getChildFragmentManager().getFragments().isEmpty());
    }
}
