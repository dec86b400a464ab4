/*
 * Tests the tab strip on the application context. setupData makes one tab per name with a starting
 * selection. A tap reports its index without moving the selection, setItemSelected moves it, and
 * updateTabNames renames tabs. A second test checks that a tab's count bubble shows for 3 and
 * hides for 0.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabItemLayoutTest {

    @Test
    public void tapsReportTheIndexAndSelectionFollowsTheOwner() {
        TabItemLayout tabs = new TabItemLayout(RuntimeEnvironment.getApplication());
        final int[] clicked = {-1};
        tabs.setTabItemLayoutListener(new TabItemLayout.TabItemLayoutListener() {
            @Override
            public void onItemClicked(int position) {
                clicked[0] = position;
            }
        });
        tabs.setupData(Arrays.asList("All", "Paid", "Sent"), 1);
        assertEquals(1, tabs.getPosition());

        // The tap only notifies the listener. The position stays 1 until setItemSelected is
        // called.
        tabs.getTabItem(2).performClick();
        assertEquals(2, clicked[0]);
        assertEquals(1, tabs.getPosition());
        tabs.setItemSelected(2);
        assertEquals(2, tabs.getPosition());

        // One name for three tabs: the first tab is renamed, and the other two are not checked.
        tabs.updateTabNames(Arrays.asList("Everything"));
        assertEquals("Everything", tabs.getTabItem(0).getTabName());
        // Index 3 lies past the three tabs from setupData, and getTabItem returns null instead of
        // throwing.
        assertNull(tabs.getTabItem(3));
    }

    @Test
    public void countBubbleHidesForZero() {
        TabItemView item = new TabItemView(RuntimeEnvironment.getApplication());
        // Counts are passed as strings.
        item.setTabNum("3");
        assertEquals(View.VISIBLE, item.getTabNumView().getVisibility());
        item.setTabNum("0");
        assertEquals(View.GONE, item.getTabNumView().getVisibility());
    }
}
