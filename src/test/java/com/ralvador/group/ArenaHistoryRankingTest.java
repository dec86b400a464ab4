/*
 * Opens the challenge-history, arena and ranking activities against an ApiServer that this class
 * starts once from the samples/api directory, so the answers come from those files. One test puts
 * its own answers on two paths and resets the server in a finally block. Each list is reached by
 * the same route in the rows helper. That route waits for the first fragment of a given type, runs
 * the main looper, finds the fragment's first RecyclerView depth-first, waits for an exact item
 * count and lays the list out at a fixed size so getChildAt returns rows. Row taps are checked
 * through the next intent recorded on the activity's shadow.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.group.fragment.FansRankingCircleBossFragment;
import com.ralvador.group.fragment.HostFragment;
import com.ralvador.group.fragment.PkRankingFragment;
import com.ralvador.group.fragment.RecordFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The challenge history's tabs, the arena page's taps and the rankings against samples/api, each
 * opened as the program opens it, and where their rows send the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ArenaHistoryRankingTest {
    /**
     * Shared by all tests of the class and started once, before any of them, in startServer.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        // Runs once after the last test of the class.
        server.reset();
    }

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void myArenasOpenTheirArenaAndMyRecordsTheirResult() throws Exception {
        // The group id travels as a string extra under HistoryRecordActivity.EXTRA_GROUP_ID.
        HistoryRecordActivity activity = Robolectric.buildActivity(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)
                        .putExtra(HistoryRecordActivity.EXTRA_GROUP_ID, "360143")).setup().get();
        // Waits for the ArenaFragment page and its two sample arenas, laid out so that child 0 is
        // the first arena's row.
        RecyclerView arenas = rows(activity, com.ralvador.group.fragment.ArenaFragment.class, 2);
        View arena = arenas.getChildAt(0);
        assertEquals("4-3-3 with a false nine: beat it if you can", text(arena, R.id.tv_content));
        assertEquals("2 new challenges", text(arena, R.id.tv_challenge_count));
        arena.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArenaDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The arena's id is passed under the plain key "id", as a string.
        assertEquals("7001", opened.getStringExtra("id"));

        RecyclerView records = rows(activity, RecordFragment.class, 2);
        // The record row's second child holds home, score and guest separated by two spaces.
        assertEquals("TacticsFan  0:0  OldSchool", result(records.getChildAt(1)));
        records.getChildAt(1).performClick();
        // Tapping the second record opens a page with that game's id under
        // PKEndActivity.EXTRA_GAME_ID.
        assertEquals("9902", shadowOf(activity).getNextStartedActivity().getStringExtra(PKEndActivity.EXTRA_GAME_ID));
    }

    @Test
    public void theLeagueHistoryListsThePksIStarted() throws Exception {
        HistoryLeagueRecordActivity activity = Robolectric.buildActivity(HistoryLeagueRecordActivity.class).setup().get();
        // The HostFragment page lists the PKs the user started, and one row is expected from the
        // sample.
        RecyclerView started = rows(activity, HostFragment.class, 1);
        assertEquals("TacticsFan  3:2  Ultra9", result(started.getChildAt(0)));
    }

    @Test
    public void aHistoryPageSaysWhenItFailedOrHoldsNothing() throws Exception {
        // The host list's request fails with 500, while the guest list gets a valid answer with an
        // empty feedlist. This gives one tab of each outcome in the same activity.
        server.answer("/v3/group/league/host", 500, "{}");
        server.answer("/v3/group/league/guest", 200, "{\"unread\": 0, \"feedlist\": []}");
        // reset runs in finally whether or not an assertion fails.
        try {
            HistoryLeagueRecordActivity activity = Robolectric.buildActivity(HistoryLeagueRecordActivity.class).setup().get();
            TextView failed = note(activity, HostFragment.class);
            TextView empty = note(activity, com.ralvador.group.fragment.GuestFragment.class);
            // Both notes are set after their answers arrive, so the wait covers both. The failure
            // text is matched only by its start.
            MainLooper.await(() -> "Nothing here yet".contentEquals(empty.getText()) && failed.getText().toString().startsWith("Loading failed"));
            assertEquals(View.VISIBLE, failed.getVisibility());
            assertEquals("Nothing here yet", empty.getText().toString());
            assertEquals(View.VISIBLE, empty.getVisibility());
        } finally {
            server.reset();
        }
    }

    @Test
    public void anArenaOpensItsResultsAndItsChallengeNeedsASignedInUser() throws Exception {
        ArenaDetailActivity activity = Robolectric.buildActivity(ArenaDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArenaDetailActivity.class).putExtra("id", "7001")).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The arena's detail list is expected to hold four items. It is laid out before children
        // are read, because RecyclerView makes row views only during layout.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 4);
        layout(list);
        // Row 0 is the arena's head, which shows the challenge count.
        assertEquals("5 challenges", text(list.getChildAt(0), R.id.tv_accept_challenge));
        list.getChildAt(3).performClick();
        // The last row, position 3, is a result. Tapping it opens that game's end page with id
        // 9905.
        assertEquals("9905", shadowOf(activity).getNextStartedActivity().getStringExtra(PKEndActivity.EXTRA_GAME_ID));

        // No user is saved at this point, so the challenge button leads to LoginActivity.
        list.getChildAt(0).findViewById(R.id.challenge).performClick();
        assertEquals(com.ralvador.usercenter.ui.LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // signed in, the challenge starts a PK on the arena in the arena's own circle (its link names none)
        com.ralvador.news.entity.UserEntity user = new com.ralvador.news.entity.UserEntity();
        user.setId(7);
        user.setAccess_token("tok-7");
        // AppUtils is initialised before the user is saved through UserManager.
        com.ralvador.news.util.AppUtils.init(RuntimeEnvironment.getApplication());
        com.ralvador.core.UserManager.getInstance().saveUser(user);
        list.getChildAt(0).findViewById(R.id.challenge).performClick();
        // Logs out right after the click. The started intent has already been recorded by then,
        // and no saved user is left behind.
        com.ralvador.core.UserManager.getInstance().logout();
        Intent pk = shadowOf(activity).getNextStartedActivity();
        assertEquals(PKStartActivity.class.getName(), pk.getComponent().getClassName());
        assertEquals("360143", pk.getStringExtra(PKStartActivity.EXTRA_GROUP_ID));
        assertEquals("7001", pk.getStringExtra(PKStartActivity.EXTRA_TOPIC_ID));
    }

    @Test
    public void thePkRankingListsTheBestAndOpensTheirPage() throws Exception {
        // isJumpPK is passed as a boolean extra. The test expects a PkRankingFragment among the
        // activity's fragments, holding three rows.
        ExpertRankingActivity activity = Robolectric.buildActivity(ExpertRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertRankingActivity.class).putExtra("isJumpPK", true)).setup().get();
        RecyclerView ranking = rows(activity, PkRankingFragment.class, 3);
        // texts joins the row's visible texts with no separator, here rank, name and title.
        assertEquals("1TacticsFanLeague champion", texts(ranking.getChildAt(0)));
        ranking.getChildAt(1).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // The profile page is compared by class-name string.
        assertEquals("com.ralvador.news.PersonalInfoCenterActivity", profile.getComponent().getClassName());
    }

    @Test
    public void theCircleBossRankingShowsItsTitledRulesAboveTheBoss() throws Exception {
        ExpertRankingActivity activity = Robolectric.buildActivity(ExpertRankingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertRankingActivity.class).putExtra("groupId", "360141")).setup().get();
        RecyclerView bosses = rows(activity, FansRankingCircleBossFragment.class, 1);
        assertEquals("1TacticsFanBoss for 12 days", texts(bosses.getChildAt(0)));
        // Two parents up from the list is the page's container. Its first child is the rules block
        // with its own tv_title.
        ViewGroup page = (ViewGroup) ((ViewGroup) bosses.getParent()).getParent();
        assertEquals("Who is the circle boss", text(page.getChildAt(0), R.id.tv_title));
    }

    /** The list of the first page of this type, once it shows count rows, laid out. */
    private static RecyclerView rows(FragmentActivity activity, Class<? extends Fragment> type, int count) throws Exception {
        // Fragments can be added after setup returns, so this polls until one of the requested
        // type exists.
        MainLooper.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // Runs the main looper's pending tasks so the newly added fragment has created its view
        // before requireView is called.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment of that type when more than one exists.
        Fragment page = activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        RecyclerView list = find(page.requireView());
        // Waits for an exact item count, so a list that fills past count never ends the wait.
        MainLooper.await(() -> list.getAdapter().getItemCount() == count);
        // Lays the list out so its row views exist for getChildAt.
        layout(list);
        return list;
    }

    /** The note a list page shows over its list (loading, failed, nothing yet). */
    private static TextView note(FragmentActivity activity, Class<? extends Fragment> type) throws Exception {
        MainLooper.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        // The note is the list's sibling, the second child of the list's parent. Its cast assumes
        // a TextView sits there.
        return (TextView) ((ViewGroup) find(page.requireView()).getParent()).getChildAt(1);
    }

    /**
     * Depth-first search in child order that checks the view itself first. It returns the first
     * RecyclerView met, or null if there is none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layout(RecyclerView list) {
        // Measures exactly 1080 by 2000 and lays out in the same box. Only rows that fit in 2000
        // px get child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A result row's "home  score  guest" line. */
    private static String result(View row) {
        // The result line is the row's second child, read as a TextView.
        return ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString();
    }

    /** The row's visible texts, one after another. */
    private static String texts(View view) {
        // A TextView adds its text only while VISIBLE. A hidden one, or a view that is neither a
        // TextView nor a ViewGroup, adds nothing.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
