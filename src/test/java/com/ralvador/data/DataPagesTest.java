/*
 * Opens the team, player and coach pages the way a tap does, or adds a data fragment to a bare
 * FragmentActivity. Each test first registers a canned HTTP reply for one path on the inherited
 * server. Because replies arrive later, MainLooper.await polls until a view shows the loaded data.
 * Assertions then read views by id; RecyclerViews are measured and laid out first so their rows
 * exist. setUp runs before every test to route activity starts and to initialize the image loader.
 * hasText searches a whole view tree for an article title.
 */
package com.ralvador.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralvador.core.ImageLoader;
import com.ralvador.data.fragment.NormalAllFeedFragment;
import com.ralvador.data.fragment.PlayerMatchDataFragment;
import com.ralvador.data.fragment.TeamScheduleFragment;
import com.ralvador.data.fragment.PlayerEvaluateFragment;
import com.ralvador.news.H5VideoFullScreenActivityTest;
import com.ralvador.news.fragment.TeamOrPlayerDataWebViewFragment;
import com.ralvador.news.listener.PlayerClick;
import com.ralvador.news.view.TabItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.MainLooper;
import standin.ServerTest;

/** The team, player and coach pages opened as a tap opens them, loading from the stand-in server; the player's evaluation list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class DataPagesTest extends ServerTest {

    /**
     * The player reply lists four tabs and the page shows three of them. Pages 0 and 1 are
     * expected to be the news feed and the ratings fragment.
     */
    private static final String PLAYER = "{\"person_name\":\"Leo Marquez\",\"person_en_name\":\"Leo M\",\"info\":\"Forward\","
            + "\"team_info\":{\"team_name\":\"Riverside FC\"},\"tabs\":{\"list\":[{\"title\":\"News\",\"type\":\"native_news\"},"
            + "{\"title\":\"Ratings\",\"type\":\"native_comment\"},{\"title\":\"Video\",\"type\":\"video\"},"
            + "{\"title\":\"Stats\",\"type\":\"h5\",\"url\":\"http://127.0.0.1/stats\"}]}}";

    @Before
    public void setUp() throws Exception {
        H5VideoFullScreenActivityTest.routeFromThisApp();
        // The image loader is set up before each test, ahead of any page or fragment being built.
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private static Intent opened() {
        // Pops the oldest activity start recorded by the shadow application. Each test reads it
        // once, right after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPlayerTapOpensThePlayersPageWithTheTabsTheServerLists() throws Exception {
        // The path ends with the id handed to PlayerClick, so the page must request the player by
        // that same id.
        server.answer("/data/v1/sample/person/7", 200, PLAYER);
        // onClicked is called directly, with no touch event. It only starts the activity; the page
        // is built next from the captured intent.
        new PlayerClick("7", RuntimeEnvironment.getApplication()).onClicked();
        Intent intent = opened();
        assertEquals(PlayerInfoActivity.class.getName(), intent.getComponent().getClassName());

        PlayerInfoActivity page = Robolectric.buildActivity(PlayerInfoActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.player_name);
        // The name view stays empty until the reply is parsed, so the test waits for text before
        // checking it.
        MainLooper.await(() -> name.getText().length() > 0);
        assertEquals("Leo Marquez", name.getText().toString());
        // The description line shows the team name taken from team_info.
        assertEquals("Riverside FC", ((TextView) page.findViewById(R.id.player_desc)).getText().toString());
        // the tab of an unknown type is left out
        TabItemLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = page.findViewById(R.id.view_pager);
        // instantiateItem returns the fragment at that position. The type checks tie the tab types
        // in the reply to fragment classes.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(first instanceof NormalAllFeedFragment);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof PlayerEvaluateFragment);
    }

    @Test
    public void aTeamTapOpensTheTeamsPageWithItsFacts() throws Exception {
        // The two key/value entries become grid cells, and the tab list is empty.
        server.answer("/data/v1/sample/team/516", 200, "{\"base_info\":{\"team_name\":\"Riverside FC\",\"team_en_name\":\"Riverside\"},"
                + "\"list\":[{\"key\":\"Rank\",\"value\":\"3\"},{\"key\":\"Points\",\"value\":\"41\"}],\"tabs\":{\"list\":[]}}");
        new com.ralvador.data.view.TeamOnTouchListener("516", RuntimeEnvironment.getApplication(), "match").onClicked();
        Intent intent = opened();
        assertEquals(TeamInfoActivity.class.getName(), intent.getComponent().getClassName());

        TeamInfoActivity page = Robolectric.buildActivity(TeamInfoActivity.class, intent).setup().get();
        GridView facts = page.findViewById(R.id.info_grid);
        // The grid is waited on until it becomes visible, which happens once the facts have
        // arrived.
        MainLooper.await(() -> facts.getVisibility() == View.VISIBLE);
        assertEquals("Riverside FC", ((TextView) page.findViewById(R.id.player_name)).getText().toString());
        // The grid's adapter count equals the number of entries in "list", which is 2 here.
        assertEquals(2, facts.getAdapter().getCount());
        // without tabs, the team's news feed alone
        assertEquals(1, ((TabItemLayout) page.findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void aFailedLoadOrAMissingIdTellsTheUser() throws Exception {
        // A 500 status for coach 8 is expected to produce a toast carrying the coach-failure
        // string.
        server.answer("/data/v1/sample/person/8", 500, "{}");
        CoachInfoActivity coach = Robolectric.buildActivity(CoachInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoachInfoActivity.class).putExtra("coachId", "8")).setup().get();
        MainLooper.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(coach.getString(R.string.failed_request_coach_info), ShadowToast.getTextOfLatestToast());

        // Started with no extras, the player page finishes during setup.
        PlayerInfoActivity noId = Robolectric.buildActivity(PlayerInfoActivity.class).setup().get();
        assertTrue(noId.isFinishing());
    }

    @Test
    public void theEvaluationListShowsTheRatingsThenTheComments() throws Exception {
        // The reply holds one rating option of type 102 and one comment, which gives the row count
        // below.
        server.answer("/v2/player/9/comment", 200, "{\"data\":{\"person_name\":\"Leo Marquez\",\"name\":\"Overall\",\"level\":\"8.6\","
                + "\"comment_total\":\"1\",\"share\":{\"title\":\"Rate him\",\"url\":\"http://127.0.0.1/s\"},"
                + "\"option_list\":[{\"type\":102,\"player_id\":\"9\",\"total_score\":\"10\",\"left_score_info\":{\"name\":\"Passing\",\"score\":\"7.4\",\"option_id\":\"2\"}}],"
                + "\"comment_list\":[{\"id\":\"1\",\"type\":0,\"content\":\"Great season\",\"created_at\":\"2026-12-15 12:00:00\",\"user\":{\"id\":5,\"username\":\"fan\"}}]}}");
        PlayerEvaluateActivity screen = Robolectric.buildActivity(PlayerEvaluateActivity.class,
                PlayerEvaluateActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), null, "9", null)).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);

        // level, the option bar, the comments' title, the comment (and the load-more footer)
        assertEquals(5, list.getAdapter().getItemCount());
        // Row 0's view type is 101, the level row. Row 1's type, 102, equals the option's "type"
        // field in the reply.
        assertEquals(101, list.getAdapter().getItemViewType(0));
        assertEquals(102, list.getAdapter().getItemViewType(1));
        // The title is built from the evaluate_player format, using the person name and option
        // name from the reply.
        assertEquals(screen.getString(R.string.evaluate_player, "Leo Marquez", "Overall"),
                ((com.ralvador.core.view.DeprecatedTitleView) screen.findViewById(R.id.titlebar_layout)).getTitle().getText().toString());
        // RecyclerView creates its child views during layout. Without measure and layout,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Child 1 is the option row; its score text is shown exactly as received.
        TextView score = list.getChildAt(1).findViewById(R.id.score);
        assertEquals("7.4", score.getText().toString());
    }

    @Test
    public void aPlayersMatchDataListsTheSeasonsOfTheChosenType() throws Exception {
        // This endpoint replies with a bare array. The row should show season and competition
        // joined by a space, and appearances with lineups in parentheses: "14(12)".
        server.answer("/data/v1/person/statistic/7", 200, "[{\"season_name\":\"25/26\",\"competition_name\":\"League\","
                + "\"team_name\":\"Riverside FC\",\"appearances\":\"14\",\"lineups\":\"12\",\"goals\":\"9\"}]");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PlayerMatchDataFragment.newInstance("7")).commitNow();
        RecyclerView list = host.findViewById(R.id.list_view);
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("25/26 League", ((TextView) list.getChildAt(0).findViewById(R.id.competition_name)).getText().toString());
        assertEquals("14(12)", ((TextView) list.getChildAt(0).findViewById(R.id.appearances)).getText().toString());

        // another type: the list is asked again, and an empty answer says there is no data
        server.answer("/data/v1/person/statistic/7", 200, "[]");
        ((android.widget.RadioButton) host.findViewById(R.id.contry_radiobutton)).setChecked(true);
        TextView empty = ((com.ralvador.news.view.EmptyView) host.findViewById(R.id.view_list_empty_layout)).getTextView();
        // contentEquals compares against the CharSequence that getText returns, so a non-String
        // text still matches.
        MainLooper.await(() -> host.getString(R.string.no_data).contentEquals(empty.getText()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(host.getString(R.string.no_data), empty.getText().toString());
    }

    @Test
    public void aTeamsScheduleTabListsItsMatchesUnderTheirSections() throws Exception {
        // The first entry is a "head" section. It is followed by a played match with scores 2 and
        // 1, and a fixture with no scores.
        server.answer("/data/v1/team/schedule/516", 200, "{\"data\":[{\"relate_type\":\"head\",\"content\":\"December\"},"
                + "{\"match_id\":\"7001\",\"team_A_name\":\"Riverside FC\",\"team_B_name\":\"Harbour\",\"fs_A\":\"2\",\"fs_B\":\"1\","
                + "\"status\":\"Played\",\"start_play\":\"2026-12-13 15:00:00\",\"competition_name\":\"Coastal League\",\"gameweek\":\"15\"},"
                + "{\"match_id\":\"7002\",\"team_A_name\":\"Northgate\",\"team_B_name\":\"Riverside FC\",\"status\":\"Fixture\","
                + "\"start_play\":\"2099-01-20 12:00:00\",\"competition_name\":\"Coastal League\",\"gameweek\":\"16\"}]}");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, TeamScheduleFragment.newInstance(server.url() + "/data/v1/team/schedule/516")).commitNow();
        RecyclerView list = host.findViewById(R.id.list);
        MainLooper.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("December", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The score shows as the A side's number, a dash, then the B side's: "2-1".
        assertEquals("2-1", ((TextView) list.getChildAt(1).findViewById(R.id.today_item_score_tv)).getText().toString());
        String line = ((TextView) list.getChildAt(1).findViewById(R.id.today_item_competitionname)).getText().toString();
        // Only the end of the line is checked: competition name, "round", then the gameweek.
        assertTrue(line, line.endsWith(" Coastal League round 15"));
        // a fixture still to come shows its kick-off
        String kickOff = ((TextView) list.getChildAt(2).findViewById(R.id.today_item_starttime)).getText().toString();
        // Only the prefix is checked: the fixture's start time begins with month and day, then a
        // space.
        assertTrue(kickOff, kickOff.startsWith("01-20 "));
    }

    @Test
    public void thePagesFeedTabListsTheFeedsArticles() throws Exception {
        // An empty "next" and a single article.
        server.answer("/v2/feed/player/7", 200, "{\"data\":{\"next\":\"\",\"articles\":[{\"id\":\"92001\",\"title\":\"Marquez scores twice\"}]}}");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NormalAllFeedFragment.newInstance("7", "player", true, "player")).commitNow();
        // Waits until the title appears anywhere in the window's view tree.
        MainLooper.await(() -> hasText(host.getWindow().getDecorView(), "Marquez scores twice"));
        assertTrue(hasText(host.getWindow().getDecorView(), "Marquez scores twice"));
    }

    @Test
    public void theDataWebTabLoadsItsPageWithTheAppsHeadersOrSaysThereIsNoData() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                TeamOrPlayerDataWebViewFragment.newInstance(server.url() + "/data/web/team/516?refer=", "team")).commitNow();
        // Runs pending main-thread work so the WebView has been created and its load issued before
        // it is inspected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The WebView is expected to be the first child of webview_layout.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) host.findViewById(R.id.webview_layout)).getChildAt(0);
        assertEquals(server.url() + "/data/web/team/516?refer=team", shadowOf(web).getLastLoadedUrl());
        // The "lang" header sent with the load must equal the app's lang string resource.
        assertEquals(host.getString(R.string.lang), shadowOf(web).getLastAdditionalHttpHeaders().get("lang"));

        androidx.fragment.app.FragmentActivity other = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // With a null URL, the fragment shows the no-data text in its empty view instead.
        other.getSupportFragmentManager().beginTransaction().add(android.R.id.content, TeamOrPlayerDataWebViewFragment.newInstance(null, "team")).commitNow();
        assertEquals(other.getString(R.string.no_data),
                ((com.ralvador.news.view.EmptyView) other.findViewById(R.id.view_list_empty_layout)).getTextView().getText().toString());
    }

    /**
     * Depth-first search: returns true if this view is a TextView whose text equals the target, or
     * if any descendant matches. Returns false for a leaf that does not match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
