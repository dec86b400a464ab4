/*
 * Checks that a NewsFragment reads its tab's id, label, type, position and top padding from the
 * bundle built by NewsFragment.Companion.getBundle, and what it shows when no arguments are set.
 * TabPage is a minimal subclass, so the base class can be added without a real layout or
 * listeners.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.event.PopDismissEvent;
import com.ralvador.news.model.db.TabsDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A news tab page takes its tab from the pager's arguments: its reports name the tab, its top clears the tab bar. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFragmentTest {

    /**
     * Supplies a stock layout whose root is a single TextView, with empty hooks, so that only the
     * base class's argument handling runs.
     */
    public static class TabPage extends NewsFragment {
        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void setListener() {
        }

        /** Tab pages hear the app's events (NewsFragment registers them with the event bus). */
        public void onEvent(PopDismissEvent event) {
        }
    }

    @Test
    public void aTabPageIsNamedByItsTabAndPaddedBelowTheTabBar() {
        TabsDbModel tab = new TabsDbModel();
        tab.setId("12");
        tab.setLabel("Serie A");
        tab.setType("league");
        TabPage page = new TabPage();
        // With getBundle(tab, 2, 48), the 2 comes back as the position and the 48 as the view's
        // top padding in pixels.
        page.setArguments(NewsFragment.Companion.getBundle(tab, 2, 48));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        assertEquals("12", page.getPageId());
        assertEquals("Serie A", page.getPageName());
        assertEquals("league", page.getPageType());
        assertEquals(2, page.getPosition());
        // The padding is read from the view the fragment inflated, which is the TextView from the
        // layout above.
        assertEquals(48, page.getView().getPaddingTop());
    }

    @Test
    public void aPageWithoutATabKeepsThePlainNames() {
        TabPage page = new TabPage();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Without arguments the page type is null and no top padding is added.
        assertEquals(null, page.getPageType());
        assertEquals(0, page.getView().getPaddingTop());
    }
}
