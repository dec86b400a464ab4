/*
 * Checks which page TournamentFragmentAdapter.getItem builds for each tab. A tab without sub-tabs
 * gets a CommonTournamentFragment, and a tab with sub-tabs gets a HasSubTournamentFragment.
 * Building the second kind also rewrites the sub-tab models the test passed in, so the test reads
 * that rewrite straight off its own objects.
 */
package com.ralvador.match.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.match.fragment.CommonTournamentFragment;
import com.ralvador.match.fragment.HasSubTournamentFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.TabsGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The tournament pager: a plain tab gets a data page, a tab with sub-tabs a sub-tab page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TournamentFragmentAdapterTest {

    /**
     * The sub id is stored as given, null included, so each case can be built with it.
     */
    private static TabsGsonModel tab(String id, String subId) {
        TabsGsonModel tab = new TabsGsonModel();
        tab.id = id;
        tab.sub_id = subId;
        return tab;
    }

    @Test
    public void tabsBecomePagesAndSubTabsTakeTheParentId() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabsDbModel plain = new TabsDbModel();
        plain.id = "3";
        TabsDbModel parent = new TabsDbModel();
        parent.id = "5";
        parent.tabs = new ArrayList<>();
        // The three sub-tabs cover the sub_id cases. A null or "0" sub_id ends up as the sub-tab's
        // own id (12 and 13), while a set value such as "40" is kept.
        TabsGsonModel unset = tab("12", null);
        TabsGsonModel zero = tab("13", "0");
        TabsGsonModel own = tab("14", "40");
        parent.tabs.add(unset);
        parent.tabs.add(zero);
        parent.tabs.add(own);
        ArrayList<TabsDbModel> data = new ArrayList<>();
        data.add(plain);
        data.add(parent);
        TournamentFragmentAdapter adapter = new TournamentFragmentAdapter(activity.getSupportFragmentManager(), data, 7L);

        // getItem(1) is the only call that touches the parent's sub-tabs, so the rewrite checked
        // below must happen while that page is built.
        assertTrue(adapter.getItem(0) instanceof CommonTournamentFragment);
        assertTrue(adapter.getItem(1) instanceof HasSubTournamentFragment);
        assertEquals("12", unset.sub_id);
        assertEquals("13", zero.sub_id);
        assertEquals("40", own.sub_id);
        // After the rewrite, every sub-tab carries the parent's id "5" as its id, whether or not
        // its sub_id was already set.
        assertEquals("5", unset.id);
        assertEquals("5", own.id);
    }
}
