/*
 * Builds the data tab's table adapters from hand-made model lists and drives them the way
 * RecyclerView would: getItemViewType, then onCreateViewHolder against a plain FrameLayout, then
 * onBindViewHolder. It checks that each model's type decides its row kind, and that clearData
 * empties the list the caller passed in. It also checks the schedule round switcher's arrows and
 * the rankings change button's click.
 */
package com.ralvador.data.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.ImageLoader;
import com.ralvador.data.viewholder.DataMatchViewHolder;
import com.ralvador.data.viewholder.ScheduleTitleViewHolder;
import com.ralvador.news.model.data.EuroScoreModel;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.DataScheduleModel;
import com.ralvador.news.model.data.EuroScoreUIModel;
import com.ralvador.news.model.data.FifaUIModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The data tab's Euro, FIFA and team schedule tables: row kinds by the models' type, and clearData empties the caller's list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTableAdaptersTest {
    private Application app;
    /**
     * Serves as the parent in every onCreateViewHolder call, and as the item view for
     * ChangeDataViewHolder.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The image loader is initialized with a cache directory before any holder is bound.
        ImageLoader.init(app, app.getCacheDir());
        parent = new FrameLayout(app);
    }

    @Test
    public void scoreTablesTellTitlesFromRowsAndClearTheCallersList() {
        EuroScoreModel nation = new EuroScoreModel();
        nation.team_name = "Nation A";
        List<EuroScoreUIModel> euro = new ArrayList<>(Arrays.asList(
                new EuroScoreUIModel(new String[]{"Nation", "Total", "1", "2", "3", "4", "5"}), new EuroScoreUIModel(nation), null));
        EuroScoreAdapter euroAdapter = new EuroScoreAdapter(app, euro, 1080, "data");
        assertEquals(EuroScoreUIModel.Type.TYPE_TITLE, euroAdapter.getItemViewType(0));
        assertEquals(EuroScoreUIModel.Type.TYPE_NORMAL, euroAdapter.getItemViewType(1));
        // The null element yields view type 0.
        assertEquals(0, euroAdapter.getItemViewType(2));
        // View type 1 is created and bound to row 0, the title row, whose first header string
        // fills the nation-name view.
        RecyclerView.ViewHolder title = euroAdapter.onCreateViewHolder(parent, 1);
        euroAdapter.onBindViewHolder(title, 0);
        assertEquals("Nation", ((TextView) title.itemView.findViewById(R.id.tv_nation_name)).getText().toString());

        euroAdapter.clearData();
        // clearData empties the caller's own list, so the adapter works on that same list, not a
        // copy.
        assertTrue(euro.isEmpty());
        assertEquals(0, euroAdapter.getItemCount());

        // A null list gives a count of 0. setData later supplies a list whose single title row is
        // then readable.
        FifaDataAdapter fifa = new FifaDataAdapter(app, null, 1080, "data");
        assertEquals(0, fifa.getItemCount());
        fifa.setData(new ArrayList<>(Collections.singletonList(new FifaUIModel(new String[]{"Team"}))), 1080);
        assertEquals(FifaUIModel.Type.TYPE_TITLE, fifa.getItemViewType(0));
    }

    @Test
    public void theTeamScheduleShowsTheRoundSwitcherAboveItsMatches() {
        DataScheduleModel.ScheduleRoundsModel round = new DataScheduleModel.ScheduleRoundsModel();
        round.name = "Round 5";
        round.current = true;
        RoundsUIModel title = new RoundsUIModel();
        // A row with matchType 1 and a round list becomes the round switcher. The row built from a
        // DataModel becomes a match row.
        title.matchType = 1;
        title.rounds = Collections.singletonList(round);
        List<RoundsUIModel> rows = new ArrayList<>(Arrays.asList(title, new RoundsUIModel(new DataModel(), 0, 0)));
        TeamScheduleAdapter adapter = new TeamScheduleAdapter(app, null, rows, 1080, "data");

        RecyclerView.ViewHolder switcher = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertTrue(switcher instanceof ScheduleTitleViewHolder);
        adapter.onBindViewHolder(switcher, 0);
        // The center title shows the name of the current round.
        assertEquals("Round 5", ((TextView) switcher.itemView.findViewById(R.id.schedule_rounds_title_center)).getText().toString());
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof DataMatchViewHolder);

        adapter.clearData();
        // Like the score tables, clearing this adapter empties the list the test passed in.
        assertTrue(rows.isEmpty());
    }

    @Test
    public void aSingleRoundShowsNeitherArrow() {
        DataScheduleModel.ScheduleRoundsModel round = new DataScheduleModel.ScheduleRoundsModel();
        round.name = "Final";
        round.current = true;
        ScheduleTitleViewHolder switcher = new ScheduleTitleViewHolder(
                LayoutInflater.from(app).inflate(R.layout.item_schedule_rounds_title, parent, false));
        // With only one round there is nowhere to move. Both arrows are INVISIBLE, which keeps
        // their space in the layout, rather than GONE.
        switcher.setupView(Collections.singletonList(round), null);

        assertEquals(View.INVISIBLE, switcher.itemView.findViewById(R.id.schedule_rounds_title_left).getVisibility());
        assertEquals(View.INVISIBLE, switcher.itemView.findViewById(R.id.schedule_rounds_title_right).getVisibility());
    }

    @Test
    public void theRankingsChangeButtonAlwaysAsksForTheFirstTable() {
        TextView share = new TextView(app);
        share.setId(R.id.tv_share);
        // The holder looks up tv_share inside its item view, so the test adds a TextView with that
        // id to the parent first.
        parent.addView(share);
        // Starting at -1 makes a missing callback show as a failure. The array lets the lambda
        // write the result from inside its body.
        int[] asked = {-1};
        new ChangeDataViewHolder(parent).setupView(index -> asked[0] = index);
        share.performClick();
        // A tap reports index 0.
        assertEquals(0, asked[0]);
    }
}
