/*
 * Drives the follow tab fragment inside a bare Robolectric activity against answers set up on the
 * test server, and checks which child page or error view it ends up showing. The local await
 * helper pumps the main looper until a condition holds, so that work posted after the reply can
 * run before the assertions.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.ImageLoader;
import com.ralvador.flutter_lib.hybrid.FlutterAppActivity;
import com.ralvador.flutter_lib.hybrid.FlutterAppFragment;
import com.ralvador.news.R;
import com.ralvador.news.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.ServerTest;

/** The follow tab of the main screen: nothing followed opens the team picker page; a failed load shows the error. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MainFeedFragmentBaseTest extends ServerTest {
    /**
     * Polls the condition, idling the main looper and sleeping 10 ms between checks, for at most
     * 5000 ms. On timeout it returns without error, so the assertions that follow are what report
     * a failure.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Idling runs the main-thread tasks queued so far; the short sleep gives work on other
            // threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Builds a fresh activity on each call and initialises ImageLoader before the fragment is
     * added. commitNow attaches the fragment synchronously, so getView and getChildFragmentManager
     * are usable as soon as this returns.
     */
    private static MainFeedFragmentBase open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        MainFeedFragmentBase tab = MainFeedFragmentBase.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void nothingFollowedOpensTheTeamPicker() throws Exception {
        // Resets the server before giving this test's own answer.
        server.reset();
        // An empty JSON object for the followed list is the nothing-followed case, which is
        // expected to lead to the team picker.
        server.answer("/user/followed_channels_new", 200, "{}");
        MainFeedFragmentBase tab = open();
        // The picker appears as a child fragment only after the reply is handled, so the test
        // waits for the child list to become non-empty.
        await(() -> !tab.getChildFragmentManager().getFragments().isEmpty());
        Fragment shown = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof FlutterAppFragment);
        assertTrue(tab.isFlutterViewShow());
    }

    @Test
    public void theEditButtonOpensTheFollowedTeamsPage() throws Exception {
        // Calls H5VideoFullScreenActivityTest.routeFromThisApp before opening the tab; no
        // follow-list answer is given, because only the edit button's click is checked.
        com.ralvador.news.H5VideoFullScreenActivityTest.routeFromThisApp();
        MainFeedFragmentBase tab = open();
        tab.getView().findViewById(R.id.lib_title_feed_edit).performClick();
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FlutterAppActivity.class.getName(), started.getComponent().getClassName());
        // The followed-teams page is chosen by the initParams extra, which is expected to be
        // teamMyFollow.
        assertEquals("teamMyFollow", started.getStringExtra("initParams"));
    }

    @Test
    public void aFailedLoadShowsTheError() throws Exception {
        server.reset();
        // A 500 status is the failed-load case.
        server.answer("/user/followed_channels_new", 500, "{}");
        MainFeedFragmentBase tab = open();
        EmptyView empty = tab.getView().findViewById(R.id.empty_layout);
        String retry = tab.getString(R.string.error_retry);
        // Waits until the empty view's text equals the error_retry string; contentEquals compares
        // it with the CharSequence without converting it to a String.
        await(() -> retry.contentEquals(empty.getTextView().getText()));
        assertTrue(empty.isShowing());
        assertTrue(retry.contentEquals(empty.getTextView().getText()));
        // No child page is added when the load fails, so neither the picker nor a feed is shown.
        assertTrue(tab.getChildFragmentManager().getFragments().isEmpty());
    }
}
