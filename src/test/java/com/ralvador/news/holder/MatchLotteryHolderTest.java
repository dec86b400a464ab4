/*
 * Binds MatchLotteryHolder to matches parsed from JSON with fastjson, and checks the texts and
 * visibilities the row shows for a played match, a fixture and a live match. It also checks the
 * follow star and the tap that opens the match page. setUp initialises the app helpers, gives the
 * active network a Wi-Fi transport through Robolectric's shadows, and creates the bare activity
 * the rows inflate into. Only the played-match test registers routes and ARouter, before its tap,
 * which is expected to start TournamentDetailActivity.
 */
package com.ralvador.news.holder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.CoreApp;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.entity.MatchEntity;
import com.ralvador.news.entity.MatchExpertLiveInfoEntity;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The feed's match lottery row: a match from the server's JSON as the row shows it; a tap opens the match page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchLotteryHolderTest {
    /**
     * Created in setUp. The rows use it as their context, and the tap test reads its started
     * activities.
     */
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        CoreApp.init(app);
        AppUtils.init(app);
        com.ralvador.core.ImageLoader.init(app, app.getCacheDir());
        // Marks the active network as Wi-Fi for any code that reads the network type during
        // binding.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The row as a feed adapter makes it: inflated into the list, bound to the match parsed as the feed parses it. */
    private MatchLotteryHolder bind(String json) {
        // Inflated against a parent, for its layout params, without being attached to it.
        View row = LayoutInflater.from(activity).inflate(R.layout.item_match_lottery, new FrameLayout(activity), false);
        MatchLotteryHolder holder = new MatchLotteryHolder(row, activity, "feed");
        // The holder is passed as its own first bind argument, and every test passes true as the
        // last argument.
        holder.bind(holder, JSON.parseObject(json, MatchEntity.class), true);
        return holder;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aPlayedMatchShowsItsScoresAndATapOpensTheMatch() throws Exception {
        MatchLotteryHolder holder = bind("{\"match_id\":\"1001\",\"competition_name\":\"英超\",\"status\":\"Played\",\"cmp_type\":\"soccer\","
                + "\"team_A_name\":\"Spurs\",\"team_B_name\":\"Leeds United\",\"fs_A\":\"2\",\"fs_B\":\"1\",\"hts_A\":\"1\",\"hts_B\":\"0\","
                + "\"corner_A\":\"5\",\"corner_B\":\"3\",\"rank_A\":\"3\",\"yc_A\":\"2\",\"rc_A\":\"0\",\"zc_tag\":\"周三001\","
                + "\"match_plan_tag\":[{\"tag\":\"方案\",\"tag_color\":\"#e43e3e\"}]}");

        assertEquals("英超", text(holder.getMatchNameTv()));
        assertEquals("Spurs", text(holder.getTeamANameTv()));
        // Leeds United is cut to its first four letters plus two dots, while Spurs fits whole.
        assertEquals("Leed..", text(holder.getTeamBNameTv()));
        assertEquals("[3]", text(holder.getTeamARankingTv()));
        // Team B has no rank in the JSON, so its rank text is empty, while rank_A 3 shows as [3].
        assertEquals("", text(holder.getTeamBRankingTv()));
        assertEquals("2 - 1", text(holder.getScoreValueTv()));
        assertEquals(activity.getString(R.string.lib_lottery_match_played), text(holder.getScoreTimeTv()));
        // Half time 1:0 comes from hts_A and hts_B, and corners 5:3 from corner_A and corner_B.
        assertEquals("HT (1:0)  Corners (5:3)", text(holder.getHalfScoreTv()));
        assertEquals("周三001", text(holder.getTagsNumTv()));
        assertEquals("方案", text((TextView) holder.getTagLayout().getChildAt(0)));
        assertEquals("2", text(holder.getTeamAYellowCardTv()));
        // rc_A of 0 hides the red card, while yc_A of 2 shows as text.
        assertEquals(View.GONE, holder.getTeamARedCardTv().getVisibility());
        assertEquals(View.GONE, holder.getTeamAOddsTv().getVisibility());
        assertEquals(View.GONE, holder.getFillView().getVisibility());

        // Routing is set up just before the tap, since only this test opens another page.
        com.ralvador.core.RouteRegister.register();
        com.alibaba.android.arouter.launcher.ARouter.init(RuntimeEnvironment.getApplication());
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        holder.itemView.performClick();
        standin.MainLooper.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // match_id 1001 arrives as a long extra, with detail_type 4 and the feed referrer the
        // holder was built with.
        assertEquals(1001L, opened.getLongExtra("TOURNAMENT_ID_KEY", 0));
        assertEquals(4, opened.getIntExtra("detail_type", 0));
        assertEquals("feed", opened.getStringExtra("msg_refer"));
    }

    @Test
    public void aRowThatShowedAnExpertShowsTheNextMatchsLiveIcon() {
        // The first bind shows an expert avatar. The second bind, on the same holder, has no
        // expert info but does have webLivingFlag true, and the icon is checked after it.
        MatchEntity withExpert = JSON.parseObject("{\"match_id\":\"1004\",\"status\":\"Playing\",\"cmp_type\":\"soccer\"}", MatchEntity.class);
        withExpert.match_expert_live_info = new MatchExpertLiveInfoEntity();
        withExpert.match_expert_live_info.expert_avatar = "https://img.localhost/expert.png";
        View row = LayoutInflater.from(activity).inflate(R.layout.item_match_lottery, new FrameLayout(activity), false);
        MatchLotteryHolder holder = new MatchLotteryHolder(row, activity, "feed");
        holder.bind(holder, withExpert, true);
        holder.bind(holder, JSON.parseObject("{\"match_id\":\"1005\",\"status\":\"Playing\",\"cmp_type\":\"soccer\",\"webLivingFlag\":\"true\"}",
                MatchEntity.class), true);

        assertEquals(View.VISIBLE, holder.getScoreTagIcon().getVisibility());
    }

    @Test
    public void aFixtureShowsVsAndItsOddsAndTheStarFollowsTheMatch() {
        MatchLotteryHolder holder = bind("{\"match_id\":\"1002\",\"status\":\"Fixture\",\"cmp_type\":\"soccer\",\"team_A_name\":\"Spurs\","
                + "\"team_B_name\":\"Leeds\",\"home\":\"1.85\",\"draw\":\"3.40\",\"away\":\"4.20\"}");

        assertEquals("VS", text(holder.getScoreValueTv()));
        assertEquals(activity.getString(R.string.lib_lottery_match_fixture), text(holder.getScoreTimeTv()));
        // The home, draw and away odds are joined by four spaces on team A's odds view, and team
        // B's odds view is hidden.
        assertEquals("1.85    3.40    4.20", text(holder.getTeamAOddsTv()));
        assertEquals(View.GONE, holder.getTeamBOddsTv().getVisibility());

        // Each tap on the star toggles the follow state AppUtils keeps for match 1002.
        holder.getCollectLayout().performClick();
        assertEquals(true, AppUtils.isMatchFollowed(1002L));
        holder.getCollectLayout().performClick();
        assertEquals(false, AppUtils.isMatchFollowed(1002L));
    }

    @Test
    public void aLiveGameOutsideSoccerShowsItsPeriodAndOddsTip() {
        MatchLotteryHolder holder = bind("{\"match_id\":\"1003\",\"status\":\"Playing\",\"cmp_type\":\"basketball\",\"team_A_name\":\"Bulls\","
                + "\"team_B_name\":\"Heat\",\"fs_A\":\"88\",\"fs_B\":\"80\",\"minute_period\":\"Q4\",\"playing_time\":\"8\","
                + "\"odd_tip\":\"大分\",\"score_info\":\"25-20|30-28|33-32\"}");

        // For a live match that isn't soccer, the time line is the period and the playing time
        // with a minute mark, so Q4 and 8 give Q4 8'.
        assertEquals("Q4 8'", text(holder.getScoreTimeTv()));
        assertEquals("88 - 80", text(holder.getScoreValueTv()));
        // The odds tip takes the half-time line, and score_info is shown unchanged in the
        // penalties view.
        assertEquals("大分", text(holder.getHalfScoreTv()));
        assertEquals("25-20|30-28|33-32", text(holder.getPenaltiesTv()));
    }
}
