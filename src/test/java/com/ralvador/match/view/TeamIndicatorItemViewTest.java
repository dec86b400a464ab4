/*
 * Tests that a team tab's title text follows its model: a tab without sub-tabs shows its own
 * title, and one with sub-tabs shows the sub-tab at currentIndex. A single view is rendered twice,
 * so the second render must overwrite the first.
 */
package com.ralvador.match.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralvador.match.R;
import com.ralvador.news.model.TabsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A team tab shows its title, or the title of its current sub-tab when it has sub-tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeamIndicatorItemViewTest {

    /**
     * Only the title is set, so list stays at its default and currentIndex is not set.
     */
    private static TabsModel tab(String title) {
        TabsModel tab = new TabsModel();
        tab.title = title;
        return tab;
    }

    @Test
    public void tabWithSubTabsShowsTheCurrentSubTab() {
        TeamIndicatorItemView view = new TeamIndicatorItemView(RuntimeEnvironment.getApplication());
        // The same TextView is read after both renders, so the view must update it in place.
        TextView title = view.findViewById(R.id.tv_title);

        view.render(tab("Schedule"), 0);
        assertEquals("Schedule", title.getText().toString());

        TabsModel data = tab("Data");
        data.list = Arrays.asList(tab("Standings"), tab("Scorers"));
        data.currentIndex = 1;
        // With list [Standings, Scorers] and currentIndex 1, the label reads "Scorers" rather than
        // the parent's "Data".
        view.render(data, 0);
        assertEquals("Scorers", title.getText().toString());
    }
}
