/*
 * Tests match cards against MatchEntity objects parsed by Gson from JSON strings.
 * NewsDoubleMatchView cards are built by hand from a RelativeLayout with id first, filled with
 * TextViews under the ids the card reads. onFinishInflate is then called so the card can find
 * them. A tap is checked by idling the main looper and reading the url extra of the next started
 * activity, which reaches WebActivity through the route mapped before each test. The tests cover
 * score and penalty text, a rebind clearing the live tag, live_scheme taking precedence over
 * scheme, the program row of the data-bound match layout, and a single card counting down to
 * kick-off.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.ralvador.module.news.databinding.MatchModuleViewLayout2Binding;
import com.ralvador.news.WebActivity;
import com.ralvador.news.entity.MatchEntity;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** The match cards of the news list: they show the match the server sends and open its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsMatchCardsTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own started
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void mapTheWebRoute() {
        // The app's route table (RouterMapping_app) sends web links to WebActivity (the page's
        // address in its "url" extra); a route mapped earlier in the same run may take them first.
        Routers.map("url", WebActivity.class, null, new ExtraTypes());
    }

    /**
     * Gson leaves fields missing from the JSON at their Java defaults, for example null for
     * strings.
     */
    private static MatchEntity match(String json) {
        return new Gson().fromJson(json, MatchEntity.class);
    }

    /**
     * Adds an empty TextView with the given id to the parent and returns it, so a test can read it
     * or fill it later.
     */
    private TextView text(android.view.ViewGroup parent, int id) {
        TextView view = new TextView(activity);
        view.setId(id);
        parent.addView(view);
        return view;
    }

    /**
     * The card is not inflated from XML, so the inflater never calls onFinishInflate. It is called
     * here after the first area and its five text views are added.
     */
    private NewsDoubleMatchView doubleCard(RelativeLayout first) {
        NewsDoubleMatchView card = new NewsDoubleMatchView(activity);
        first.setId(R.id.first);
        card.addView(first);
        for (int id : new int[]{R.id.first_fs_a_name, R.id.first_fs_b_name, R.id.first_fs_a_point,
                R.id.first_fs_b_point, R.id.first_status}) {
            text(first, id);
        }
        card.onFinishInflate();
        return card;
    }

    /**
     * Idles first so posted navigation runs. If nothing was started, getNextStartedActivity
     * returns null and getStringExtra throws, failing the test.
     */
    private String openedUrl() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started.getStringExtra("url");
    }

    @Test
    public void aFinishedMatchShowsItsScoreAndATapOpensItsPage() {
        RelativeLayout first = new RelativeLayout(activity);
        NewsDoubleMatchView card = doubleCard(first);
        // fs_A "2", fs_B "1", ps_B "4" and no ps_A give the expected points "2(0)" and "1(4)": the
        // goals with the penalty score in brackets, where a missing ps_A shows as 0. Played with a
        // penalty score is expected to show penalty_finished.
        card.setupData(match("{\"status\":\"Played\",\"match_id\":\"7\",\"team_A_name\":\"Lyon\",\"team_B_name\":\"Nice\","
                + "\"fs_A\":\"2\",\"fs_B\":\"1\",\"ps_B\":\"4\",\"scheme\":\"https://m.example.com/match/7\"}"), 3L, "home");

        assertEquals("Lyon", ((TextView) first.findViewById(R.id.first_fs_a_name)).getText().toString());
        assertEquals("2(0)", ((TextView) first.findViewById(R.id.first_fs_a_point)).getText().toString());
        assertEquals("1(4)", ((TextView) first.findViewById(R.id.first_fs_b_point)).getText().toString());
        assertEquals(activity.getString(R.string.penalty_finished),
                ((TextView) first.findViewById(R.id.first_status)).getText().toString());

        // A tap on the first area opens the match's scheme when no live_scheme is set.
        first.performClick();
        assertEquals("https://m.example.com/match/7", openedUrl());
    }

    @Test
    public void aCardReboundToAPostponedMatchDropsTheLiveTag() {
        RelativeLayout first = new RelativeLayout(activity);
        // Adds the live button text and a plain View as the live pill, the two views a card bound
        // to a live match fills.
        text(first, R.id.fir_living_btn);
        View pill = new View(activity);
        pill.setId(R.id.fir_living_layout);
        first.addView(pill);
        NewsDoubleMatchView card = doubleCard(first);
        // A Playing match with show_type 1 and one match_living entry tagged LIVE makes the pill
        // visible.
        card.setupData(match("{\"status\":\"Playing\",\"match_id\":\"5\",\"show_type\":\"1\","
                + "\"match_living\":[{\"tag\":\"LIVE\",\"dqd_tag\":\"1\"}]}"), 3L, "home");
        assertEquals(View.VISIBLE, pill.getVisibility());

        // Rebinding the same card to a Postponed match with no live data must hide the pill and
        // clear the button text, not keep the previous match's values.
        card.setupData(match("{\"status\":\"Postponed\",\"match_id\":\"6\"}"), 3L, "home");
        assertEquals(View.GONE, pill.getVisibility());
        assertEquals("", ((TextView) first.findViewById(R.id.fir_living_btn)).getText().toString());
    }

    @Test
    public void aMatchWithALiveRoomOpensTheRoomInstead() {
        RelativeLayout first = new RelativeLayout(activity);
        NewsDoubleMatchView card = doubleCard(first);
        // Both scheme and live_scheme are set; the test expects the tap to open live_scheme.
        card.setupData(match("{\"status\":\"Playing\",\"match_id\":\"8\",\"scheme\":\"https://m.example.com/match/8\","
                + "\"live_scheme\":\"https://live.example.com/room/8\"}"), 3L, "home");
        first.performClick();
        assertEquals("https://live.example.com/room/8", openedUrl());
    }

    @Test
    public void aProgramRowShowsTheProgramCardWhichOpensItsLiveRoom() {
        // ImageLoader is initialised before the data-bound layout is inflated.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        MatchModuleViewLayout2Binding row = MatchModuleViewLayout2Binding.inflate(LayoutInflater.from(activity));
        MatchEntity program = match("{\"relate_type\":\"program\",\"program_name\":\"Match night\","
                + "\"live_scheme\":\"https://live.example.com/room/9\"}");
        row.setMatch(program);
        // Data binding applies changes later; executePendingBindings applies them now so
        // visibility can be checked.
        row.executePendingBindings();
        // relate_type "program" shows the program view and hides the status layout.
        assertEquals(View.VISIBLE, row.programView.getVisibility());
        assertEquals(View.GONE, row.statusLayout.getVisibility());

        // setupView is called directly on the program view, and a tap on its first child is
        // expected to open live_scheme.
        row.programView.setupView(program, "3", "home");
        row.programView.getChildAt(0).performClick();
        assertEquals("https://live.example.com/room/9", openedUrl());
    }

    @Test
    public void aMatchAboutToStartCountsDownToKickOff() {
        // A single-match card built by hand with start_time and fs_a_name text views, finished
        // with a direct onFinishInflate call.
        NewsSingleMatchView card = new NewsSingleMatchView(activity);
        TextView startTime = text(card, R.id.start_time);
        text(card, R.id.fs_a_name);
        card.onFinishInflate();
        // start_play is written in UTC, so the expected countdown holds only if the card reads the
        // time in UTC too.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The pattern has no milliseconds, so formatting drops up to 999 ms. The extra 500 ms
        // keeps kick-off close to three minutes ahead, and after the one-second idle the countdown
        // should show 02 minutes and seconds in the fifties.
        String inThreeMinutes = utc.format(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3) + 500));
        card.setupView(match("{\"status\":\"Fixture\",\"cmp_type\":\"soccer\",\"team_A_name\":\"Lyon\",\"start_play\":\""
                + inThreeMinutes + "\"}"), "3", "home");

        // Advances the main looper by one second so the countdown's posted updates run.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The actual text is passed as the failure message.
        assertTrue(startTime.getText().toString(), startTime.getText().toString().startsWith("距比赛开始02分5"));
    }
}
