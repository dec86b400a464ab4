/*
 * Drives the PK activities under Robolectric against an ApiServer that serves the JSON files under
 * samples/api, then checks what each screen renders, requests or launches. The server is started
 * once for the class and reset after the last test, and each test rebinds ImageLoader before it
 * builds its activity. Responses arrive asynchronously, so every check first waits on a condition
 * through MainLooper.await; the helper first waits until a fragment of the wanted class is
 * attached and the main looper has drained. The history test registers an Events object on the
 * default EventBus to catch the badge events the pages post.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.group.fragment.ArenaFragment;
import com.ralvador.group.fragment.FansRankingDayFragment;
import com.ralvador.group.fragment.GuestFragment;
import com.ralvador.news.entity.PkResultEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.ApiServer;
import standin.MainLooper;

/**
 * The PK screens against samples/api: a PK played out to its result page, the league, a PK circle
 * without a team, an arena, the challenge history and the rankings (the line-up editors and the result page: PkLineupAndResultTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class PkScreensTest {
    /**
     * Shared by every test; server.written reads back what a screen sent to a path.
     */
    private static ApiServer server;

    /** Keeps the badge counts the history pages post. */
    public static class Events {
        /**
         * Kept in arrival order, and the history test reads index 0 as the arena count and index 1
         * as the league badge, which holds because the record activity is built and loaded before
         * the league one.
         */
        final List<Object> received = new ArrayList<>();

        /**
         * greenrobot EventBus 2 finds subscriber methods named onEvent by reflection from the
         * parameter type, so these must stay public and keep this name.
         */
        public void onEvent(HistoryRecordActivity.ArenaCountEvent event) {
            received.add(event);
        }

        public void onEvent(HistoryLeagueRecordActivity.LeagueBadgeEvent event) {
            received.add(event);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The relative path resolves against the working directory, so the tests have to run from
        // the module root.
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        server.reset();
    }

    @Before
    public void setUp() {
        // Robolectric creates a fresh Application for each test, so the loader is bound again to
        // the current one and its cache dir.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Explicit intent aimed at type inside the test application, so extras can be added before
     * buildActivity.
     */
    private static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void aStartedPkShowsItsEventsThenItsResultPage() throws Exception {
        // The type_league extra picks the PK kind, and the test then finds that value in the
        // URL-decoded body recorded for /v3/group/pk/start.
        PKStartActivity activity = Robolectric.buildActivity(PKStartActivity.class,
                intent(PKStartActivity.class).putExtra(PKStartActivity.EXTRA_TYPE, "type_league")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Waits until the first response has filled team A's name before reading the request and
        // moving the clock.
        MainLooper.await(() -> "TacticsFan".contentEquals(((TextView) activity.findViewById(R.id.team_a_name)).getText()));
        assertTrue(java.net.URLDecoder.decode(server.written("/v3/group/pk/start"), "UTF-8").contains("type_league"));

        // Advances the paused main looper by 1.3 s so delayed posts run; after one step the list
        // holds two events and the score reads 1:1, and a second step of the same length reaches
        // the point where PKEndActivity is started and this activity finishes.
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1:1", ((TextView) activity.findViewById(R.id.score)).getText().toString());
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent end = shadowOf(activity).getNextStartedActivity();
        assertEquals(PKEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLeagueShowsMyLevelTheStartButtonAndTheTable() throws Exception {
        PKLeagueActivity activity = Robolectric.buildActivity(PKLeagueActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Seven rows come from the league sample; the view types read next pin down their order.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 7);
        int[] types = new int[7];
        for (int i = 0; i < 7; i++) {
            types[i] = list.getAdapter().getItemViewType(i);
        }
        // Comparing the whole array as a string shows every row's type in a single failure
        // message.
        assertEquals("[2, 3, 5, 0, 1, 1, 1]", java.util.Arrays.toString(types));
    }

    @Test
    public void aPkCircleWithoutATeamOffersTheLineupEditor() throws Exception {
        // For circle 360143 the test expects the no-team header to show and the regular
        // thread_list_head to stay GONE.
        PKThreadListActivity activity = Robolectric.buildActivity(PKThreadListActivity.class,
                intent(PKThreadListActivity.class).putExtra("groupId", "360143")).setup().get();
        View noTeam = activity.findViewById(R.id.thread_list_no_team_head);
        MainLooper.await(() -> noTeam.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.thread_list_head).getVisibility());

        // The click must start BattlePkEditActivity carrying the same group id under
        // EXTRA_GROUP_ID.
        activity.findViewById(R.id.tv_my_team).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(BattlePkEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("360143", edit.getStringExtra(BattlePkEditActivity.EXTRA_GROUP_ID));
    }

    @Test
    public void anArenaShowsItsOwnerTotalsAndResults() throws Exception {
        ArenaDetailActivity activity = Robolectric.buildActivity(ArenaDetailActivity.class,
                intent(ArenaDetailActivity.class).putExtra("id", "7001").putExtra("groupId", "360143")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Four rows: the arena header at position 0, then results, the last of which carries games
        // id 9905.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 4);
        com.ralvador.group.adapter.ArenaDetailListAdapter adapter = (com.ralvador.group.adapter.ArenaDetailListAdapter) list.getAdapter();
        assertEquals(com.ralvador.group.adapter.ArenaDetailListAdapter.VIEW_TYPE_ARENA, adapter.getItemViewType(0));
        PkResultEntity last = adapter.getItem(3);
        assertEquals("9905", last.getGames_id());
    }

    @Test
    public void theHistoryTabsListThePksAndPostTheirBadges() throws Exception {
        Events events = new Events();
        // Registered before either activity is built so no badge posted during loading is lost;
        // unregistered once both have arrived so the default bus keeps no reference to this
        // object.
        EventBus.getDefault().register(events);
        HistoryRecordActivity record = Robolectric.buildActivity(HistoryRecordActivity.class,
                intent(HistoryRecordActivity.class).putExtra(HistoryRecordActivity.EXTRA_GROUP_ID, "360143")).setup().get();
        ArenaFragment arena = (ArenaFragment) first(record, ArenaFragment.class);
        // Relies on the fragment's root being a ViewGroup with the list as its first child; a
        // change to that layout breaks the cast.
        RecyclerView arenas = (RecyclerView) ((android.view.ViewGroup) arena.requireView()).getChildAt(0);
        MainLooper.await(() -> arenas.getAdapter().getItemCount() == 2);

        HistoryLeagueRecordActivity league = Robolectric.buildActivity(HistoryLeagueRecordActivity.class).setup().get();
        GuestFragment guest = (GuestFragment) first(league, GuestFragment.class);
        // Two events expected: first the arena count from HistoryRecordActivity, then the league
        // badge from HistoryLeagueRecordActivity.
        MainLooper.await(() -> events.received.size() == 2);
        EventBus.getDefault().unregister(events);
        assertEquals(2, ((HistoryRecordActivity.ArenaCountEvent) events.received.get(0)).getCount3());
        assertEquals(1, ((HistoryLeagueRecordActivity.LeagueBadgeEvent) events.received.get(1)).getCount2());
        assertTrue(guest != null);
    }

    @Test
    public void theFansRankingListsTheCirclesMembers() throws Exception {
        ExpertRankingActivity activity = Robolectric.buildActivity(ExpertRankingActivity.class,
                intent(ExpertRankingActivity.class).putExtra("groupId", "360141")).setup().get();
        FansRankingDayFragment day = (FansRankingDayFragment) first(activity, FansRankingDayFragment.class);
        android.view.ViewGroup page = (android.view.ViewGroup) day.requireView();
        // The list is the first child of the page's second child; changing the fragment layout's
        // nesting breaks this lookup.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) page.getChildAt(1)).getChildAt(0);
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2);
        // Without a measure and layout pass the RecyclerView creates no child views and
        // getChildAt(0) returns null; 1080 by 2000 px gives room for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals("NorthStand", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Activity 58", ((TextView) list.getChildAt(0).findViewById(R.id.value)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.tv_content)).getText().toString().startsWith("Members earn activity"));
    }

    /**
     * Polls until the fragment manager holds an instance of type, then drains the main looper so
     * that fragment's view exists before the caller reads it; returns the first match, and get()
     * throws if there is none.
     */
    private static Fragment first(androidx.fragment.app.FragmentActivity activity, Class<?> type) throws Exception {
        MainLooper.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }
}
