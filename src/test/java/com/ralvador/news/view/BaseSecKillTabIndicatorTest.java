/*
 * Checks that a SecKillTabIndicator given a fixed width of 1080 and then refreshed with an empty
 * tab list has a ViewGroup as its first child and that this ViewGroup holds no children.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;

import com.ralvador.mall.ui.view.SecKillTabIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** The tab strip: a refresh with no tabs leaves it empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSecKillTabIndicatorTest {

    @Test
    public void aFixedWidthStripRefreshedWithNoTabsStaysEmpty() {
        SecKillTabIndicator indicator = new SecKillTabIndicator(RuntimeEnvironment.getApplication());
        // The fixed width is set before the refresh, so the empty-list path runs with a width in
        // place.
        indicator.setFixWidth(1080);

        indicator.notifyDataSetChanged(Collections.emptyList());

        // The cast throws unless the indicator's first child is a ViewGroup.
        assertEquals(0, ((ViewGroup) indicator.getChildAt(0)).getChildCount());
    }
}
