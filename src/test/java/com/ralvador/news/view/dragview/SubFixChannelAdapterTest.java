/*
 * Turns on the second index menu in AppConfig, stores two menus in AppSettings, and binds the
 * sub-tab at position 1 of a SubFixChannelAdapter. Tapping its item view must hand the listener
 * the second stored menu. In that menu, the second entry must carry the tapped sub-tab's id, 7, as
 * selected_id.
 */
package com.ralvador.news.view.dragview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ralvador.news.listener.ResetTabListener;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The inline sub-tabs: a tap hands the stored menu, with the tapped sub-tab chosen, to the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubFixChannelAdapterTest {

    /**
     * AppConfig.useIndexMenu2 is static and shared across tests, so it is reset after each test
     * whatever the outcome.
     */
    @After
    public void tearDown() {
        AppConfig.useIndexMenu2 = false;
    }

    private static TabsDbModel tab(String id, String label) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        return tab;
    }

    @Test
    public void withTheSecondMenuOnATapHandsOverTheSecondMenu() {
        AppConfig.useIndexMenu2 = true;
        // Both menus hold "0" at index 0 but differ at index 1, "1" against "2", so the id at
        // index 1 shows which menu was handed over.
        AppSettings.putObject("news_use_index_menu", Arrays.asList(tab("0", "Home"), tab("1", "News")));
        AppSettings.putObject("news_use_index_menu2", Arrays.asList(tab("0", "Home"), tab("2", "Video")));
        List<List<TabsDbModel>> handed = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubFixChannelAdapter adapter = new SubFixChannelAdapter(activity, null, new ResetTabListener() {
            public void closeMenus(int position) { }
            public void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId) { handed.add(tabs); }
        });
        adapter.setChannel(Arrays.asList(tab("5", "Latest"), tab("7", "Hot")), 0, 1);
        // The holder is created with a plain FrameLayout parent, then bound at position 1, the
        // "Hot" tab with id "7".
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 1);

        holder.itemView.performClick();

        assertEquals("2", handed.get(0).get(1).id);
        // selected_id is compared as the number 7, while the tapped tab's id was the string "7".
        assertEquals(7, handed.get(0).get(1).selected_id);
    }
}
