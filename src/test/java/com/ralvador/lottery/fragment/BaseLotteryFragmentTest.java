/*
 * Drives the real-time score screen against the HTTP answers that ServerTest's server is given for
 * each path. The tests build LotteryScoreActivity and wait on the main looper until the list has
 * rows. They then flatten the views into their visible strings with texts() and check those
 * strings. The @Before hook resets the static state of CommonScoreFragment before each test. The
 * last test calls BaseLotteryFragment.buildRows directly, with hand-built models, to pin down how
 * the rows are grouped by date and filtered by lottery tag.
 */
package com.ralvador.lottery.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.lottery.R;
import com.ralvador.lottery.activity.LotteryScoreActivity;
import com.ralvador.lottery.view.ScoreFilterDialog;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.model.lottery.ScoreDetailModel;
import com.ralvador.news.view.EmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.MainLooper;
import standin.ServerTest;

/** The realtime score list against the stand-in server: the day's matches, a live goal, the lottery filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin", qualifiers = "w400dp-h2000dp")
public class BaseLotteryFragmentTest extends ServerTest {

    /**
     * There are two matches on different days. The first is playing at 0 : 0 and has a non-empty
     * tag only at index 0 of lottery_tags. The second is a fixture whose only non-empty tag is at
     * index 1. The filter test relies on this split.
     */
    private static final String SCORES = "{\"errCode\":0,\"data\":{\"matches\":["
            + "{\"match_id\":\"1\",\"status\":\"Playing\",\"minute\":\"30\",\"start_play\":\"2026-12-16 12:00:00\","
            + "\"team_A\":{\"name\":\"Ajax\",\"fs\":\"0\"},\"team_B\":{\"name\":\"PSV\",\"fs\":\"0\"},\"lottery_tags\":[\"周三001\",\"\",\"\"]},"
            + "{\"match_id\":\"2\",\"status\":\"Fixture\",\"start_play\":\"2026-12-17 12:00:00\","
            + "\"team_A\":{\"name\":\"Inter\"},\"team_B\":{\"name\":\"Milan\"},\"lottery_tags\":[\"\",\"007\",\"\"]}]}}";

    @Before
    public void forgetTheFilters() {
        // Runs before every test, so each one starts from the state that onMainActivityDestroy
        // resets rather than from whatever the previous test left behind.
        CommonScoreFragment.onMainActivityDestroy();
    }

    /**
     * Builds the score screen and returns only once its RecyclerView adapter reports at least one
     * item, which means the server's answer has been turned into rows.
     */
    private static LotteryScoreActivity open() throws Exception {
        LotteryScoreActivity activity = Robolectric.buildActivity(LotteryScoreActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Collects the text of every TextView under a view, depth first, in child order. A ViewGroup
     * is searched through its children, and any other view adds nothing. Row order is therefore
     * kept, but a TextView nested inside another TextView subclass would not be searched.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void showsTheMatchesAndALiveGoalInTheBottomBar() throws Exception {
        server.answer("/v1/score", 200, SCORES);
        // A goal event for match 1, team 1, at 1 : 0 in minute 31. The row for that match is
        // expected to change from 0 : 0 to the string "1 : 0", and the bottom bar is expected to
        // show "31'", built from playing_time plus an apostrophe.
        server.answer("/v1/score/playing", 200, "{\"data\":[{\"id\":\"e1\",\"match_id\":\"1\",\"type\":\"G\",\"target_team\":1,"
                + "\"fs_A\":\"1\",\"fs_B\":\"0\",\"status\":\"Playing\",\"playing_time\":\"31\"}]}");
        LotteryScoreActivity activity = open();
        RecyclerView bottom = activity.findViewById(R.id.bottom_score_list);
        // The bottom score list starts hidden and becomes visible only once the live event has
        // been handled, so the test waits for it before reading it.
        MainLooper.await(() -> bottom.getVisibility() == View.VISIBLE);

        List<String> rows = texts(activity.findViewById(R.id.recycler_view));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Ajax", "PSV", "Inter", "Milan", "1 : 0", "周三001")));
        List<String> bar = texts(bottom);
        assertTrue(bar.toString(), bar.containsAll(Arrays.asList("Ajax", "PSV", "31'", "进球")));
    }

    @Test
    public void aCompetitionWithoutColorKeepsItsName() throws Exception {
        // The competition object has a name and nothing else. The row must still show that name.
        server.answer("/v1/score", 200, "{\"errCode\":0,\"data\":{\"matches\":["
                + "{\"match_id\":\"1\",\"status\":\"Fixture\",\"start_play\":\"2026-12-16 12:00:00\",\"competition\":{\"name\":\"Eredivisie\"},"
                + "\"team_A\":{\"name\":\"Ajax\"},\"team_B\":{\"name\":\"PSV\"}}]}}");
        LotteryScoreActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter can hold items before their text is bound, so the test waits for a team name
        // to appear rather than for the item count.
        MainLooper.await(() -> texts(list).contains("Ajax"));

        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Ajax", "Eredivisie")));
    }

    @Test
    public void aTapOnAMatchRowOpensTheMatch() throws Exception {
        server.answer("/v1/score", 200, SCORES);
        LotteryScoreActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Position 0 is the date header of the first day, so position 1 is the row for match_id
        // "1". The tall screen from the qualifiers lets that row be laid out and given a size.
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_parent);
        // the whole width of the list takes the tap
        assertEquals(list.getWidth(), row.getWidth());
        assertTrue("row height " + row.getHeight(), row.getHeight() > 0);

        // Route registration and ARouter setup are needed because the row click opens the match
        // screen through the router rather than with a direct Intent.
        com.ralvador.core.RouteRegister.register();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        row.performClick();
        MainLooper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The match_id string "1" must reach the started screen as the long extra 1L.
        assertEquals(1L, opened.getLongExtra("TOURNAMENT_ID_KEY", 0));
    }

    @Test
    public void theFilterKeepsTheChosenLotterysMatches() throws Exception {
        server.answer("/v1/score", 200, SCORES);
        LotteryScoreActivity activity = open();
        BaseLotteryFragment fragment = (BaseLotteryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // showPopupWindow is called with a null view. It is expected to show a ScoreFilterDialog,
        // which is then read as the latest dialog.
        fragment.showPopupWindow(null);
        ScoreFilterDialog dialog = (ScoreFilterDialog) ShadowDialog.getLatestDialog();
        // Selecting wheel item 2 and confirming is expected to keep only the second match, whose
        // tag sits at index 1. The first match's team then disappears from the list.
        dialog.getMWheelView().setCurrentItem(2);
        dialog.findViewById(com.renvato.core.R.id.confirm).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MainLooper.await(() -> !texts(list).contains("Ajax"));

        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Inter", "007")));
        assertFalse(rows.toString(), rows.contains("Ajax"));
    }

    @Test
    public void aServerErrorShowsTheEmptyView() throws Exception {
        // A 500 answer with an empty JSON body. The screen should fall back to its empty view
        // showing the please-connect-network text.
        server.answer("/v1/score", 500, "{}");
        LotteryScoreActivity activity = Robolectric.buildActivity(LotteryScoreActivity.class).setup().get();
        EmptyView empty = activity.findViewById(R.id.empty_view);
        // The test waits for the text and not only for visibility, because the empty view is
        // expected to carry that specific message.
        MainLooper.await(() -> !texts(empty).isEmpty() && texts(empty).contains(activity.getString(R.string.please_connect_network)));
        assertTrue(empty.isShowing());
    }

    @Test
    public void rowsGroupTheMatchesByDayAndTheFilterDropsOtherLotteries() {
        // Matches a and b share a day. Match c falls on a later day. Only a and c have a tag at
        // index 0.
        ScoreDetailModel a = match("1", "2026-12-16 08:00:00", "001", "");
        ScoreDetailModel b = match("2", "2026-12-16 09:00:00", "", "002");
        ScoreDetailModel c = match("3", "2026-12-18 09:00:00", "003", "");
        // With FILTER_ALL, the rows are a date title, a, b, a date title and c: five rows, with
        // titles at 0 and 3.
        List<ScoreDetailModel> all = BaseLotteryFragment.buildRows(Arrays.asList(a, b, c), BaseLotteryFragment.FILTER_ALL);
        assertEquals(5, all.size());
        assertEquals(ScoreDetailModel.ViewType.TITLE_DATE, all.get(0).getView_type());
        assertEquals(ScoreDetailModel.ViewType.TITLE_DATE, all.get(3).getView_type());

        // Filter 0 keeps matches with a non-empty tag at index 0, so b drops out. That leaves a
        // title, a, a title and c: four rows, with match ids "1" and "3" at 1 and 3.
        List<ScoreDetailModel> first = BaseLotteryFragment.buildRows(Arrays.asList(a, b, c), 0);
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(first.get(1).getMatch_id(), first.get(3).getMatch_id()));
        assertEquals(4, first.size());
    }

    /**
     * Builds a bare model with only an id, a start time and three lottery tags, the third always
     * empty. This is enough for buildRows to group and filter.
     */
    private static ScoreDetailModel match(String id, String start, String tag0, String tag1) {
        ScoreDetailModel model = new ScoreDetailModel();
        model.setMatch_id(id);
        model.setStart_play(start);
        model.setLottery_tags(Arrays.asList(tag0, tag1, ""));
        return model;
    }
}
