/*
 * Checks the channel editor against menus seeded in AppSettings. The caller activity starts the
 * editor through SelectTabActivity.Companion.start with a ResetTabListener, and the recorded
 * intent is replayed to build the editor. Changes are made by clicking an unused channel or by
 * calling the adapter's onItemMove. After finish(), the list handed to resetTabAndSelectId and the
 * saved menus are checked by channel id.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ralvador.module.news.R;
import com.ralvador.news.listener.ResetTabListener;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.view.dragview.ChannelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The channel editor: a tapped channel from the others joins the channels in use, and closing keeps the new menu and tells the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectTabActivityTest {
    /**
     * Collects each tab list the listener receives. JUnit makes a new test object for each method,
     * so it starts empty in every test.
     */
    private final List<List<TabsDbModel>> menus = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test begins with used channels 1 and 2 and the single unused channel 3, stored
        // under the keys the editor reads.
        AppSettings.putObject("news_use_index_menu", Arrays.asList(tab("1", "Home"), tab("2", "Video")));
        AppSettings.putObject("news_unuse_index_menu", Collections.singletonList(tab("3", "Data")));
    }

    private static TabsDbModel tab(String id, String label) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        return tab;
    }

    private static List<String> ids(List<TabsDbModel> tabs) {
        List<String> ids = new ArrayList<>();
        for (TabsDbModel tab : tabs) ids.add(tab.id);
        return ids;
    }

    @Test
    public void anAddedChannelJoinsTheMenuWhenTheEditorCloses() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() needs the caller activity and a listener. Robolectric only records the started
        // intent, so the editor is built from that intent on the next line.
        SelectTabActivity.Companion.start(caller, new ResetTabListener() {
            public void closeMenus(int position) { }
            public void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId) { menus.add(tabs); }
        });
        SelectTabActivity editor = Robolectric.buildActivity(SelectTabActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = editor.findViewById(R.id.channl_recyler);
        // Both measure specs are 0, which is UNSPECIFIED; the layout at 800x800 then creates the
        // view holders read below.
        grid.measure(0, 0);
        grid.layout(0, 0, 800, 800);
        // The adapter has five items for three channels, and the unused channel is expected at
        // position 4.
        assertEquals(5, grid.getAdapter().getItemCount());
        TextView data = grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.content);
        assertEquals("Data", data.getText().toString());

        ((android.view.View) data.getParent()).performClick();
        // Closing the editor is what sends the menu to the listener and writes both saved menus.
        editor.finish();

        // Channel 3 has moved from unused to used, so used is [1, 2, 3] and unused is empty in
        // both the listener's list and storage.
        assertEquals(Arrays.asList("1", "2", "3"), ids(menus.get(0)));
        assertEquals(Arrays.asList("1", "2", "3"), ids(AppSettings.getObject("news_use_index_menu", new TypeToken<List<TabsDbModel>>() { })));
        assertEquals(0, AppSettings.getObject("news_unuse_index_menu", new TypeToken<List<TabsDbModel>>() { }).size());
    }

    @Test
    public void aChannelDraggedPastTwoOthersKeepsTheirOrder() {
        // This overrides the used menu from setUp with three channels: 1, 2 and 4.
        AppSettings.putObject("news_use_index_menu", Arrays.asList(tab("1", "Home"), tab("2", "Video"), tab("4", "Live")));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SelectTabActivity.Companion.start(caller, new ResetTabListener() {
            public void closeMenus(int position) { }
            public void resetTabAndSelectId(List<TabsDbModel> tabs, String selectPageId) { menus.add(tabs); }
        });
        SelectTabActivity editor = Robolectric.buildActivity(SelectTabActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView grid = editor.findViewById(R.id.channl_recyler);

        ((ChannelAdapter) grid.getAdapter()).onItemMove(1, 3);
        editor.finish();

        assertEquals(Arrays.asList("2", "4", "1"), ids(menus.get(0)));
    }
}
