/*
 * Checks CustomRankingsView against the rankings stored in the app's content provider. The
 * rankings table is cleared and filled with two rankings, and the view gets a hand-built
 * RecyclerView under the id it looks up. The order matters: the grid is added, then
 * onFinishInflate runs, then loadDragAdapter, because no layout file inflates this view. A tap on
 * a tab and dealWithRankings then report through the sort listener into picked.
 */
package com.ralvador.data.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.gson.RankingGsonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data tab's ranking chooser: the stored rankings as tabs, a tap telling which ranking was picked. */
@RunWith(RobolectricTestRunner.class)
public class CustomRankingsViewTest {

    /**
     * Builds a ranking with only its id and label set.
     */
    private static RankingGsonModel ranking(String id, String label) {
        RankingGsonModel model = new RankingGsonModel();
        model.id = id;
        model.label = label;
        return model;
    }

    @Test
    public void storedRankingsShowAsTabsAndATapPicksOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the table first makes it hold exactly the two rankings inserted next, so the
        // tab count is 2.
        activity.getContentResolver().delete(AppContentProvider.Rankings.CONTENT_URI, null, null);
        DatabaseHelper.insertRankings(activity, Arrays.asList(ranking("5", "Goals"), ranking("8", "Assists")));

        CustomRankingsView view = new CustomRankingsView(activity, null);
        RecyclerView grid = new RecyclerView(activity);
        // The view finds its grid by this id from the core module's resources. Without it,
        // loadDragAdapter would have nothing to attach the tabs to.
        grid.setId(com.renvato.core.R.id.drag_grid_view);
        view.addView(grid);
        // Called by hand because the view was built in code, and only after the grid was added so
        // the lookup succeeds.
        view.onFinishInflate();
        List<String> picked = new ArrayList<>();
        view.setOnRankSortListener((id, isChanged) -> picked.add(id + ":" + isChanged));

        view.setData(0, 8);
        view.loadDragAdapter();
        RecyclerView.Adapter tabs = grid.getAdapter();
        // One tab for each stored ranking.
        assertEquals(2, tabs.getItemCount());
        RecyclerView.ViewHolder first = tabs.onCreateViewHolder(new FrameLayout(activity), tabs.getItemViewType(0));
        tabs.onBindViewHolder(first, 0);
        // Clicks the bound first tab, the one for ranking 5.
        first.itemView.performClick();
        view.dealWithRankings();

        // After the tap and dealWithRankings, the listener has two calls, for 5 and then for 8,
        // each with isChanged false.
        assertEquals(Arrays.asList("5:false", "8:false"), picked);
    }
}
