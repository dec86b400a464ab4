/*
 * Tests SecondTabDialog against an index menu stored in AppSettings under MENU. Each test stores a
 * two-entry menu whose second entry, "News", carries two sub-tabs, and opens the dialog for that
 * entry at position 1. It then lays out the grid by hand and taps the second sub-tab. The first
 * test checks the highlight colours, both listener calls, the stored selected_id and that the
 * dialog closes. The second checks that after the tap the stored entry still has its own id. setUp
 * clears the stored menu and the AppConfig flag first, so no test sees another's menu.
 */
package com.ralvador.news.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvador.module.news.R;
import com.ralvador.news.listener.ResetTabListener;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppConfig;
import com.ralvador.news.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The second-tab menu: it marks the tab shown, and a tap keeps the chosen tab on the stored menu, tells the page and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecondTabDialogTest {
    /**
     * Settings key the dialog reads the menu from and writes it back to; tests write the menu here
     * before showing the dialog and read it back after the tap.
     */
    private static final String MENU = "news_use_index_menu";

    @Before
    public void setUp() {
        // AppConfig.useIndexMenu2 is static and outlives a single test, so it is put back to false
        // before every test.
        AppConfig.useIndexMenu2 = false;
        // Storing null under MENU means no menu left by an earlier test is there before this test
        // writes its own.
        AppSettings.putObject(MENU, null);
    }

    /**
     * Builds a bare tab with only id and label set; every other field keeps its default.
     */
    private static TabsDbModel tab(String id, String label) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        return tab;
    }

    @Test
    public void choosingASecondTabKeepsItOnTheMenuAndTellsThePage() {
        TabsDbModel news = tab("1", "News");
        news.tab_list = Arrays.asList(tab("5", "Latest"), tab("7", "Hot"));
        // Latest has id 5, so position 0 should be drawn as the current sub-tab and position 1 as
        // the other.
        news.selected_id = 5;
        // Home sits at index 0 and News at index 1; the 1 passed to setData matches that index,
        // and index 1 is what the test reads back after the tap.
        AppSettings.putObject(MENU, Arrays.asList(tab("0", "Home"), news));
        // Each listener call appends its argument here, so both the values and the number of calls
        // can be checked.
        List<String> selected = new ArrayList<>();
        List<Integer> closed = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SecondTabDialog dialog = new SecondTabDialog(activity);
        dialog.setData(new ResetTabListener() {
            public void closeMenus(int position) { closed.add(position); }
            public void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId) { selected.add(selectPageId); }
        }, news, 1);
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.channl_recyler);
        // The grid is measured and laid out by hand within 400 by 200 so view holders exist for
        // positions 0 and 1; a missing holder would make the next lines throw rather than fail an
        // assertion.
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 200);
        TextView latest = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.unable_content);
        TextView hot = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unable_content);
        // Latest, matching selected_id 5, takes lib_color_font1; Hot takes v7_font_color2.
        assertEquals(activity.getResources().getColor(R.color.lib_color_font1), latest.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.v7_font_color2), hot.getCurrentTextColor());

        ((android.view.View) hot.getParent()).performClick();
        // Advancing the main looper by 200 ms lets delayed work posted by the tap run before the
        // listener calls and the closing are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The tap reports Hot's id "7" as the page to select, closes the menus at position 1, and
        // rewrites the stored News entry with selected_id 7.
        assertEquals(Arrays.asList("7"), selected);
        assertEquals(Arrays.asList(1), closed);
        List<TabsDbModel> menu = AppSettings.getObject(MENU, new TypeToken<List<TabsDbModel>>() { });
        assertEquals(7, menu.get(1).selected_id);
        assertFalse(dialog.isShowing());
    }

    /**
     * Same stored menu, but News has no selected_id and the listener ignores both calls; only the
     * stored entry's id is checked.
     */
    @Test
    public void choosingASecondTabKeepsTheTabsOwnIdOnTheMenu() {
        TabsDbModel news = tab("1", "News");
        news.tab_list = Arrays.asList(tab("5", "Latest"), tab("7", "Hot"));
        AppSettings.putObject(MENU, Arrays.asList(tab("0", "Home"), news));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecondTabDialog dialog = new SecondTabDialog(activity);
        dialog.setData(new ResetTabListener() {
            public void closeMenus(int position) { }
            public void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId) { }
        }, news, 1);
        dialog.show();
        RecyclerView grid = dialog.findViewById(R.id.channl_recyler);
        grid.measure(0, 0);
        grid.layout(0, 0, 400, 200);

        // This tap is on the item view itself and no idle follows, so the stored menu must already
        // be written when performClick returns.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        List<TabsDbModel> menu = AppSettings.getObject(MENU, new TypeToken<List<TabsDbModel>>() { });
        // Index 1 still holds News's own id "1", not the tapped sub-tab's "7".
        assertEquals("1", menu.get(1).id);
    }
}
