/*
 * Runs the match-list fragments against stubbed server replies and reads the result through the
 * TournamentNewAdapter that the ListView wraps. BaseTournamentFragment.newInstance("1") loads
 * "/data/tab/important", and CommonTournamentFragment loads the URL in its tab model's api field.
 * The adapter puts a "head" row before each new day, so its count is the number of matches plus
 * the number of days. A later page on the same day must not add a second head. Loading is
 * asynchronous, so each test polls the main looper until the list fills.
 */
package com.ralvador.match.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.CoreApp;
import com.ralvador.match.R;
import com.ralvador.match.TournamentDetailActivity;
import com.ralvador.news.adapter.TournamentNewAdapter;
import com.ralvador.news.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The Matches tab's list: the server's matches under a head for each day; a tap opens the match page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class BaseTournamentFragmentTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one match object as JSON. The competition, the relate_type "match" and the 2-1 score
     * are fixed, while the id, teams, status and start time ("yyyy-MM-dd HH:mm:ss") vary.
     */
    private static String match(String id, String home, String away, String status, String start) {
        return "{\"match_id\":\"" + id + "\",\"relate_type\":\"match\",\"competition_name\":\"League\",\"team_A_name\":\"" + home
                + "\",\"team_B_name\":\"" + away + "\",\"fs_A\":\"2\",\"fs_B\":\"1\",\"status\":\"" + status
                + "\",\"start_play\":\"" + start + "\"}";
    }

    @Test
    public void listsTheMatchesByDayAndATapOpensTheMatch() throws Exception {
        // Two matches on different days, with empty prev and next values, so nothing more is
        // loaded.
        server.answer("/data/tab/important", 200, "{\"list\":["
                + match("1001", "Home FC", "Away United", "Playing", "2026-12-15 12:00:00") + ","
                + match("1002", "North City", "South Rovers", "Fixture", "2026-12-17 12:00:00") + "],\"prev\":\"\",\"next\":\"\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BaseTournamentFragment.newInstance("1")).commitNow();
        ListView list = activity.findViewById(R.id.new_tourname_list);
        // The ListView's own count includes its header views, so the wait only ensures rows are
        // there and the exact count is checked on the wrapped adapter.
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);

        TournamentNewAdapter adapter = (TournamentNewAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two matches on two days give head, match, head, match: four rows, with the heads at 0
        // and 2.
        assertEquals(4, adapter.getCount());
        assertEquals("head", adapter.getItem(0).relate_type);
        assertEquals("head", adapter.getItem(2).relate_type);
        android.view.View row = adapter.getView(1, null, list);
        assertEquals("Home FC", ((TextView) row.findViewById(R.id.today_item_team_a)).getText().toString());
        // Row 1 is the first match, showing team A's name and team A's score, "2" from fs_A.
        assertEquals("2", ((TextView) row.findViewById(R.id.today_item_score_tv1)).getText().toString());

        // List positions count the header views, so adapter row 1 sits at 1 plus
        // getHeaderViewsCount().
        list.performItemClick(row, 1 + list.getHeaderViewsCount(), 1);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The match id arrives in the JSON as the string "1001" but is read back as a long extra.
        assertEquals(1001L, opened.getLongExtra(TournamentDetailActivity.EXTRA_MATCH_ID, 0));
    }

    @Test
    public void aTournamentTabLoadsTheMatchesItsModelNames() throws Exception {
        server.answer("/data/competition/8/schedule", 200, "{\"list\":["
                + match("2001", "City", "United", "Played", "2026-12-14 12:00:00") + "]}");
        com.ralvador.news.model.db.TabsDbModel tab = new com.ralvador.news.model.db.TabsDbModel();
        tab.id = "8";
        tab.type = "match";
        // The fragment fetches whatever URL is in tab.api, so the api field points at the stub
        // server's schedule path.
        tab.api = server.url() + "/data/competition/8/schedule";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommonTournamentFragment.newInstance(tab, 2001)).commitNow();
        ListView list = activity.findViewById(R.id.new_tourname_list);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        TournamentNewAdapter adapter = (TournamentNewAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // One match on one day gives one head and one match row.
        assertEquals(2, adapter.getCount());
        assertEquals("City", ((TextView) adapter.getView(1, null, list).findViewById(R.id.today_item_team_a)).getText().toString());
    }

    @Test
    public void theNextPageOfTheSameDayAddsNoSecondHead() throws Exception {
        // The first page holds one match at 10:00 and a next link to page 2.
        server.answer("/data/tab/important", 200, "{\"list\":["
                + match("1001", "Home FC", "Away United", "Fixture", "2026-12-15 10:00:00") + "],\"prev\":\"\",\"next\":\""
                + server.url() + "/data/tab/important/2\"}");
        // Page 2 holds a second match on the same day and an empty next value, so loading stops
        // there.
        server.answer("/data/tab/important/2", 200, "{\"list\":["
                + match("1002", "North City", "South Rovers", "Fixture", "2026-12-15 11:00:00") + "],\"next\":\"\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseTournamentFragment fragment = BaseTournamentFragment.newInstance("1");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = activity.findViewById(R.id.new_tourname_list);
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        TournamentNewAdapter adapter = (TournamentNewAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // onLoadMore is called directly, in place of a scroll, to fetch the page named by next.
        fragment.onLoadMore();
        MainLooper.await(() -> adapter.getCount() > 2);
        // Three rows, not four: the match on the same day joins under the existing head and is
        // appended at index 2.
        assertEquals(3, adapter.getCount());
        assertEquals("head", adapter.getItem(0).relate_type);
        assertEquals(1002L, adapter.getItem(2).getMatch_id());
    }
}
