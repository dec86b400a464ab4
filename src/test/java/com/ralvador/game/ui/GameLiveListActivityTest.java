/*
 * Opens GameLiveListActivity against a one-day, one-program answer and checks the rows its
 * TournamentNewAdapter makes. It then clicks the program row and checks the intent that was
 * started. CoreApp, the image loader and AppUtils are initialised before each test, in that order,
 * before the activity is built. The program row's count, text and click target are read through
 * the HeaderViewListAdapter the ListView wraps around the adapter.
 */
package com.ralvador.game.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvador.core.CoreApp;
import com.ralvador.game.R;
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

/** The game live list: the server's programs of each day under a date head; a tap opens the program page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GameLiveListActivityTest extends ServerTest {

    @Before
    public void setUp() {
        CoreApp.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        AppUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheProgramsAndOpensTheOneTapped() throws Exception {
        server.answer("/data/tab/simple/game", 200, "{\"list\":[{\"day\":\"2026-12-15\",\"live\":[{\"relate_id\":501,"
                + "\"relate_type\":\"program\",\"program_name\":\"Esports final\",\"program_summary\":\"Best of five\","
                + "\"status\":\"Playing\",\"start_play\":\"2026-12-15 12:00:00\"}]}],\"prev\":\"\",\"next\":\"\"}");
        GameLiveListActivity activity = Robolectric.buildActivity(GameLiveListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.new_tourname_list);
        // The ListView's own adapter is a HeaderViewListAdapter, and its count adds header and
        // footer views to the wrapped rows. The wait therefore passes only once those views and
        // the data rows are in place together.
        MainLooper.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);

        // Unwraps the header adapter to reach the TournamentNewAdapter, whose count and items hold
        // the data rows only.
        TournamentNewAdapter adapter = (TournamentNewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // One day with one program gives two rows: a row whose relate_type is "head" for the day,
        // then the program.
        assertEquals(2, adapter.getCount());
        assertEquals("head", adapter.getItem(0).relate_type);
        // getView with a null convertView inflates and binds the row outside the list, so its text
        // can be read without a layout pass.
        TextView time = adapter.getView(1, null, list).findViewById(R.id.today_item_starttime);
        // For a program with status "Playing", the start-time view holds a fixed prefix and the
        // program name instead of the start time.
        assertEquals("正在直播：Esports final", time.getText().toString());

        // The list position is one past the adapter position of the program row, which fits one
        // header view ahead of the wrapped rows.
        list.performItemClick(adapter.getView(1, null, list), 2, 2);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TournamentDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The program's relate_id, 501, is passed on as a long extra.
        assertEquals(501L, opened.getLongExtra(TournamentDetailActivity.EXTRA_MATCH_ID, 0));
        assertEquals(3, opened.getIntExtra(TournamentDetailActivity.EXTRA_TYPE, 0));
    }
}
