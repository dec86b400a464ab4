/*
 * Checks DataMatchViewHolder and DataStatisticViewHolder on rows built in code instead of inflated
 * from layouts. row() builds a LinearLayout with one TextView for each text id and one
 * UnifyImageView for each image id, so the holders' findViewById lookups succeed. Each test fills
 * a model by hand, binds it and reads the texts back with text(). setUp initialises the image
 * loader before any holder loads a team icon.
 */
package com.ralvador.data.viewholder;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.data.DataModel;
import com.ralvador.news.model.data.RoundsUIModel;
import com.ralvador.news.model.data.StatisticDataModel;
import com.ralvador.news.util.Constants;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The data tab's rows: a schedule row shows a match's teams, state and score; a statistic row its player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRowsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ImageLoader.init(app, app.getCacheDir());
    }

    /**
     * layoutId becomes the row's own id. Text views are added before image views, each group in
     * array order.
     */
    private LinearLayout row(int[] textIds, int[] imageIds, int layoutId) {
        LinearLayout row = new LinearLayout(app);
        row.setId(layoutId);
        for (int id : textIds) {
            TextView text = new TextView(app);
            text.setId(id);
            row.addView(text);
        }
        for (int id : imageIds) {
            ImageView image = new UnifyImageView(app);
            image.setId(id);
            row.addView(image);
        }
        return row;
    }

    /**
     * Casts to TextView: an id held by an image slot throws ClassCastException, and an id missing
     * from the row causes a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aPlayingMatchShowsItsScoreAndState() {
        View row = row(new int[]{R.id.time, R.id.fs_a_name, R.id.fs, R.id.fs_b_name}, new int[]{R.id.fs_a_ico, R.id.fs_b_ico}, R.id.back);
        DataModel match = new DataModel();
        match.team_A_name = "Home";
        match.team_B_name = "Away";
        match.team_A_id = "1";
        match.team_B_id = "2";
        // The start time is given, but because the status is Playing it should not appear in the
        // time field.
        match.start_play = "2026-12-15 18:00:00";
        match.status = "Playing";
        match.fs_A = "2";
        match.fs_B = "1";
        RoundsUIModel model = new RoundsUIModel();
        model.mDataModel = match;
        // Binds with a null last argument; the test reads only the views afterwards.
        new DataMatchViewHolder(row, 1200, "data").bind(app, model, null);

        assertEquals("Home", text(row, R.id.fs_a_name));
        // While playing, the time field shows the status label instead of the start time.
        assertEquals("进行中", text(row, R.id.time));
        // The score joins fs_A and fs_B with a colon, so 2 and 1 give 2:1.
        assertEquals("2:1", text(row, R.id.fs));
        // Binding sets the team icon's layout height to Constants.DATA_ICON_LIMIT_HEIGHT.
        assertEquals(Constants.DATA_ICON_LIMIT_HEIGHT, row.findViewById(R.id.fs_a_ico).getLayoutParams().height);
    }

    @Test
    public void aPlayerRowShowsRankNameTeamAndCount() {
        LinearLayout row = row(new int[]{R.id.assistrank_item_number, R.id.assistrank_item_team, R.id.assistrank_item_player,
                R.id.assistrank_item_count, R.id.greenline_playerassist, R.id.greyline_playerassist}, new int[]{R.id.assistrank_item_team_ico}, R.id.layout);
        // The statistic holder gets a root that contains the row, so its lookups find the row's
        // ids one level down.
        LinearLayout root = new LinearLayout(app);
        root.addView(row);
        StatisticDataModel player = new StatisticDataModel();
        player.rank = "1";
        player.person_id = "9";
        player.person_name = "Striker";
        player.team_id = "3";
        player.team_name = "Club";
        player.count = "12";
        com.ralvador.news.model.data.StatisticUIModel model = new com.ralvador.news.model.data.StatisticUIModel();
        model.setPersonModel(player);
        model.setAttributeType(2);
        model.setLevelType(1);
        new DataStatisticViewHolder(root, 1200, false, 2).bindModel(app, model, "data");

        // Each field shows its model value unchanged: rank 1 stays 1 and count 12 stays 12.
        assertEquals("1", text(root, R.id.assistrank_item_number));
        assertEquals("Striker", text(root, R.id.assistrank_item_player));
        assertEquals("Club", text(root, R.id.assistrank_item_team));
        assertEquals("12", text(root, R.id.assistrank_item_count));
        // For this rank-1 row the green line is visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.greenline_playerassist).getVisibility());
        // Like the match row, the team icon's height is set to the same limit constant.
        assertEquals(Constants.DATA_ICON_LIMIT_HEIGHT, root.findViewById(R.id.assistrank_item_team_ico).getLayoutParams().height);
    }
}
