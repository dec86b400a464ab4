/*
 * Opens CommonStandingsFragment at position 0 in a bare FragmentActivity, with
 * AppConstant.rankingCategory holding one league whose competition id is 8. Its table is read from
 * /data/team_ranking/8, served from samples/api or from answers set by a test. count, row and rows
 * read the XListView's adapter net of its header and footer views; reads checks a text's contrast
 * against a solid background. The tests cover the league table and the scorers, assists and
 * schedule buttons with round paging. They also cover how the parser tags mixed and division
 * sections, a failed load with its reload by event, and the FIFA tab.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.news.R;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.AssOrGoalEntity;
import com.ralvador.news.entity.EliminatedTotalEntity;
import com.ralvador.news.entity.PlayRoundEntity;
import com.ralvador.news.model.gson.RankingGsonModel;
import com.ralvador.news.view.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import de.greenrobot.event.EventBus;
import standin.ApiServer;
import standin.MainLooper;
import standin.ServerTest;

/**
 * The standings tab of a competition (the data tab's ranking category at its position, as the global
 * menus save it): its table from samples/api, the other three tables, the special tabs and the
 * parser's section shapes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class CommonStandingsFragmentTest extends ServerTest {

    @BeforeClass
    public static void samples() throws Exception {
        // Assigns the inherited static server one that answers from samples/api, once for the
        // class.
        server = ApiServer.start(new File("samples/api"));
    }

    @Before
    public void category() {
        // A single category, so position 0 in newInstance picks this league and its competition id
        // 8.
        RankingGsonModel league = new RankingGsonModel();
        league.setCompetition_id(8);
        AppConstant.rankingCategory = Collections.singletonList(league);
        // the table's last answer is kept per URL and handed out first: each test starts without it
        GsonRequest.removeCache(Urls.SERVER_PATH + "/data/team_ranking/8");
    }

    /**
     * Builds the fragment at position 0 with the given division flag and special tab plus the
     * fixed arguments 2, 1 and true, and attaches it with commitNow so getView is ready on return.
     */
    private static CommonStandingsFragment open(boolean division, String special) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonStandingsFragment fragment = CommonStandingsFragment.newInstance(0, division, 2, 1, true, special);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListAdapter rows(CommonStandingsFragment fragment) {
        return ((XListView) fragment.getView().findViewById(R.id.list)).getAdapter();
    }

    /**
     * Rows net of the list's headers and footers; an adapter not yet set counts as 0, so the waits
     * can poll before the first load. An adapter of 9 with one header and one footer gives 7.
     */
    private static int count(CommonStandingsFragment fragment) {
        ListAdapter adapter = rows(fragment);
        return adapter == null ? 0 : adapter.getCount() - ((XListView) fragment.getView().findViewById(R.id.list)).getHeaderViewsCount()
                - ((XListView) fragment.getView().findViewById(R.id.list)).getFooterViewsCount();
    }

    /**
     * Index is counted from the first row after the headers.
     */
    private static Object row(CommonStandingsFragment fragment, int index) {
        return rows(fragment).getItem(((XListView) fragment.getView().findViewById(R.id.list)).getHeaderViewsCount() + index);
    }

    /** whether a row's text reads on the colour behind it */
    private static boolean reads(TextView text, View back) {
        // Requires a contrast ratio of at least 3; the background must be a ColorDrawable or the
        // cast throws.
        return ColorUtils.calculateContrast(text.getCurrentTextColor(), ((ColorDrawable) back.getBackground()).getColor()) >= 3;
    }

    @Test
    public void showsTheLeagueTableFromTheServer() throws Exception {
        CommonStandingsFragment fragment = open(false, "");
        MainLooper.await(() -> count(fragment) == 7);

        // the table's column titles, then its six teams
        assertEquals(7, count(fragment));
        // Row 1 is the first team, after the column-title row.
        assertEquals("Riverside FC", ((EliminatedTotalEntity) row(fragment, 1)).getClub_name());
        XListView list = fragment.getView().findViewById(R.id.list);
        // The view is built straight from the adapter with no recycled view, at the header offset
        // plus 1, the first team row.
        View first = rows(fragment).getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("Riverside FC", ((TextView) first.findViewById(R.id.standings_item_team)).getText().toString());
        assertEquals("48", ((TextView) first.findViewById(R.id.standings_item_point)).getText().toString());
        // a top row's texts read on its colour
        int back = ((ColorDrawable) first.findViewById(R.id.line).getBackground()).getColor();
        TextView team = first.findViewById(R.id.standings_item_team);
        assertTrue(ColorUtils.calculateContrast(team.getCurrentTextColor(), back) >= 3);
        // A successful load leaves the empty view hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.view_list_empty_layout).getVisibility());
    }

    @Test
    public void theOtherButtonsLoadScorersAssistsAndTheSchedule() throws Exception {
        CommonStandingsFragment fragment = open(false, "");
        MainLooper.await(() -> count(fragment) == 7);

        fragment.getView().findViewById(R.id.st_common_toolbar_scorers).performClick();
        // The scorers answer gives 3 rows, and the list's column header reads the score string.
        MainLooper.await(() -> count(fragment) == 3);
        assertEquals("Leo Marquez", ((AssOrGoalEntity) row(fragment, 0)).getName());
        XListView list = fragment.getView().findViewById(R.id.list);
        View scorer = rows(fragment).getView(list.getHeaderViewsCount(), null, list);
        assertTrue(reads(scorer.findViewById(R.id.playerrank_item_player), scorer));
        assertEquals(fragment.getString(R.string.score), ((TextView) fragment.getView().findViewById(R.id.shoot_score_count)).getText().toString());

        fragment.getView().findViewById(R.id.st_common_toolbar_assistrank).performClick();
        // The assists answer gives 2 rows.
        MainLooper.await(() -> count(fragment) == 2);
        assertEquals("Sam Price", ((AssOrGoalEntity) row(fragment, 0)).getName());
        View assist = rows(fragment).getView(list.getHeaderViewsCount(), null, list);
        assertTrue(reads(assist.findViewById(R.id.assistrank_item_player), assist));

        // the schedule: the active round's week, paged by the round switcher up to its last week
        fragment.getView().findViewById(R.id.st_common_toolbar_gameround).performClick();
        // The count alone can't tell the schedule from the assists list, which also has 2 rows, so
        // the first row's type is checked too.
        MainLooper.await(() -> count(fragment) == 2 && row(fragment, 0) instanceof PlayRoundEntity);
        PlayRoundEntity match = (PlayRoundEntity) row(fragment, 0);
        assertEquals(3001, match.getRoundid());
        // The leading space is part of the round text.
        assertEquals(" Round 21", ((TextView) fragment.getView().findViewById(R.id.round_now)).getText().toString());
        // The new schedule answer has nownum equal to endnum, both 38, so the next page is the
        // last week and holds a single match.
        server.answer("/data/schedule", 200, "{\"nownum\":38,\"endnum\":38,\"matches\":[" + "{\"match_id\":\"1003\",\"team_A_name\":\"A\","
                + "\"team_B_name\":\"B\",\"status\":\"Fixture\",\"start_play\":\"2027-05-20 15:00:00\"}]}");
        fragment.getView().findViewById(R.id.round_next).performClick();
        MainLooper.await(() -> count(fragment) == 1);
        assertEquals(" Round 38", ((TextView) fragment.getView().findViewById(R.id.round_now)).getText().toString());
        // At week 38 of 38 a further tap on next shows round_end_message.
        fragment.getView().findViewById(R.id.round_next).performClick();
        assertEquals(fragment.getString(R.string.round_end_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theParserTagsEachSectionShape() throws Exception {
        // two tables keep their names; a knockout section is a round title over its matches
        server.answer("/data/team_ranking/8", 200, "[{\"name\":\"Group A\",\"rankingsCount\":\"1\",\"rankings\":[{\"rank\":\"1\",\"club_name\":\"X\"}]},"
                + "{\"name\":\"Group B\",\"rankingsCount\":\"1\",\"rankings\":[{\"rank\":\"1\",\"club_name\":\"Y\"}]},"
                + "{\"name\":\"Final\",\"rankingsCount\":\"0\",\"matchCount\":\"1\",\"rankings\":[[{\"team_A_name\":\"X\",\"team_B_name\":\"Y\"}]]}]");
        // Six rows: each group's title and team, then Final's round title and its match.
        CommonStandingsFragment fragment = open(false, "");
        MainLooper.await(() -> count(fragment) == 6);

        assertEquals("Group A", ((EliminatedTotalEntity) row(fragment, 0)).getName());
        // Row 2 is Group B's title with type 2; Final's title is type 1 and its match row type 3.
        assertEquals(2, ((EliminatedTotalEntity) row(fragment, 2)).getType());
        assertEquals("Final", ((EliminatedTotalEntity) row(fragment, 4)).getName());
        assertEquals(1, ((EliminatedTotalEntity) row(fragment, 4)).getType());
        assertEquals(3, ((EliminatedTotalEntity) row(fragment, 5)).getType());
    }

    @Test
    public void divisionTablesFlattenTheirGroups() throws Exception {
        // A groups "0" section holds nested arrays of ranks; a groups "1" section holds named
        // groups, each with a rank_list.
        server.answer("/data/team_ranking/8", 200, "[{\"groups\":\"0\",\"name\":\"League\",\"rankings\":[[{\"rank\":\"1\",\"club_name\":\"X\"}]]},"
                + "{\"groups\":\"1\",\"name\":\"Cup\",\"rankings\":[{\"name\":\"Group 1\",\"rank_list\":[{\"rank\":\"1\",\"club_name\":\"Y\"}]}]}]");
        CommonStandingsFragment fragment = open(true, "");
        // Five rows: the League title and X, the Cup title, the Group 1 title and Y.
        MainLooper.await(() -> count(fragment) == 5);

        // flat table title "1", section title "2", group title "0"
        assertEquals("1", ((EliminatedTotalEntity) row(fragment, 0)).getGroups());
        assertEquals("2", ((EliminatedTotalEntity) row(fragment, 2)).getGroups());
        assertEquals("0", ((EliminatedTotalEntity) row(fragment, 3)).getGroups());
        assertEquals("Y", ((EliminatedTotalEntity) row(fragment, 4)).getClub_name());
        XListView list = fragment.getView().findViewById(R.id.list);
        View first = rows(fragment).getView(list.getHeaderViewsCount() + 1, null, list);
        // In the division layout the team text is checked against the line view's colour, not the
        // row's.
        assertTrue(reads(first.findViewById(R.id.standings_item_team), first.findViewById(R.id.line)));
    }

    @Test
    public void aFailedLoadShowsTheEmptyViewAndTheCurrentPageToasts() throws Exception {
        // The table fails with 500 from the start.
        server.answer("/data/team_ranking/8", 500, "{}");
        // Marks position 0 as current, so this page is the one that shows the failure toast.
        CommonStandingsFragment.setCurrentIndex(0);
        CommonStandingsFragment fragment = open(false, "");
        MainLooper.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(fragment.getString(R.string.request_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.view_list_empty_layout).getVisibility());

        // the bottom tab's event for this page reloads it
        server.reset();
        // A bottom event for index 0 reloads the page, now from the sample answers after the
        // reset.
        EventBus.getDefault().post(new BaseNewsFragment.BaseNewsBottomEvent(0));
        MainLooper.await(() -> count(fragment) == 7);
        assertEquals(7, count(fragment));
    }

    @Test
    public void theFifaTabRanksNationsThenPlayers() throws Exception {
        // The FIFA tab reads the nation ranking first and the player ranking on request.
        server.answer("/data/fifa/nation_rank", 200, "[{\"name\":\"Nation A\"},{\"name\":\"Nation B\"}]");
        server.answer("/data/fifa/person_rank", 200, "[{\"name\":\"Player A\"}]");
        CommonStandingsFragment fragment = open(false, CommonStandingsFragment.SPECIAL_FIFA);
        // Two nations, one row each.
        MainLooper.await(() -> count(fragment) == 2);

        // In this mode the assists button is hidden and the schedule button is labelled player.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.st_common_toolbar_assistrank).getVisibility());
        assertEquals(fragment.getString(R.string.player), ((TextView) fragment.getView().findViewById(R.id.st_common_toolbar_gameround)).getText().toString());
        // That button switches to the player ranking, one row, with data_players_value as its
        // column header.
        fragment.getView().findViewById(R.id.st_common_toolbar_gameround).performClick();
        MainLooper.await(() -> count(fragment) == 1);
        assertEquals(fragment.getString(R.string.data_players_value), ((TextView) fragment.getView().findViewById(R.id.shoot_score_count)).getText().toString());
    }
}
