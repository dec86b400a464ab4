/*
 * Checks MatchPlayerActivity against ServerTest's server, which answers /v2/fmpk/init with a body
 * set by each test. Each test registers its answer before building the activity, because the
 * request is made during setup; MainLooper.await then polls until the response has reached the
 * views. The checks cover the two players' names and records, the error view, the confirm dialog
 * on back, and how line-up editor results are handled. They also cover LeagueForFirstActivity's
 * start button and the centring of the title.
 */
package com.ralvador.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.util.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** The league PK's player screen (home and guest players of a ranked PK) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MatchPlayerActivityTest extends ServerTest {
    /**
     * The endpoint MatchPlayerActivity loads from; each test registers its own answer for it.
     */
    private static final String PATH = "/v2/fmpk/init";

    @Before
    public void setUp() {
        // ApiConfig.SERVER must equal the test server's URL, otherwise the activity's requests
        // would not reach the registered answers.
        assertEquals(server.url(), ApiConfig.SERVER);
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Each player block is found by R.id.home or R.id.guest, and its R.id.username is looked up
     * inside that block, so the two names cannot be mixed up.
     */
    private static String name(Activity activity, int playerId) {
        return ((TextView) activity.findViewById(playerId).findViewById(R.id.username)).getText().toString();
    }

    @Test
    public void showsTheHomeAndGuestPlayersOfTheRankedPk() throws Exception {
        // Registered before the activity is built, because the request goes out during setup.
        server.answer(PATH, 200, "{\"home\":{\"username\":\"Ann\",\"win\":3,\"draw\":1,\"fail\":2},"
                + "\"guest\":{\"username\":\"Bob\",\"win\":0,\"draw\":0,\"fail\":5}}");
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();
        MainLooper.await(() -> name(activity, R.id.home).length() > 0);

        assertEquals("Ann", name(activity, R.id.home));
        assertEquals("Bob", name(activity, R.id.guest));
        // The record is built from win, draw and fail: 3, 1 and 2 give "3 won 1 drawn 2 lost".
        assertEquals("3 won 1 drawn 2 lost",
                ((TextView) activity.findViewById(R.id.home).findViewById(R.id.record)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aPlayerWithoutPicturesIsShown() throws Exception {
        // An empty "pic" array on home and no pic at all on guest must still show both names and
        // keep the error view hidden.
        server.answer(PATH, 200, "{\"home\":{\"username\":\"Ann\",\"pic\":[]},\"guest\":{\"username\":\"Bob\"}}");
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();
        MainLooper.await(() -> name(activity, R.id.home).length() > 0);

        assertEquals("Ann", name(activity, R.id.home));
        assertEquals("Bob", name(activity, R.id.guest));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aServerErrorShowsTheErrorState() throws Exception {
        // Status 500 with an empty object as the body.
        server.answer(PATH, 500, "{}");
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();
        View empty = activity.findViewById(R.id.empty_layout);
        MainLooper.await(() -> empty.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, empty.getVisibility());
        // On error the name view keeps its empty text.
        assertEquals("", name(activity, R.id.home));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        server.answer(PATH, 200, "{}");
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();

        // Back should open a confirm dialog rather than finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theLineupEditCancelledKeepsThePageAnyOtherEndClosesIt() throws Exception {
        server.answer(PATH, 200, "{}");
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();
        // Drains queued main-looper work, layout included, so the edit view's size can be checked
        // as laid out and not just as clickable.
        shadowOf(Looper.getMainLooper()).idle();
        View edit = activity.findViewById(R.id.reset_rate);
        assertTrue("line-up edit " + edit.getWidth(), edit.getWidth() > 0 && edit.getHeight() > 0);

        edit.performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BattlePkEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("type_league", editor.getStringExtra(BattlePkEditActivity.EXTRA_TYPE));

        // Request code 1. BattlePkEditActivity.RESULT_CANCEL keeps the page open, while
        // Activity.RESULT_CANCELED closes it, so the two codes must differ.
        activity.onActivityResult(1, BattlePkEditActivity.RESULT_CANCEL, null);
        assertFalse(activity.isFinishing());
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLeagueFirstPageOpensTheLeagueInItsPlace() {
        // The screen hands over to PKLeagueActivity and finishes itself, so back will not return
        // to it.
        LeagueForFirstActivity activity = Robolectric.buildActivity(LeagueForFirstActivity.class).setup().get();
        activity.findViewById(R.id.start_pk_btn).performClick();

        assertEquals(PKLeagueActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTitleStandsInTheMiddleOfItsBar() {
        MatchPlayerActivity activity = Robolectric.buildActivity(MatchPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.findViewById(R.id.titlebar_layout);
        View title = activity.findViewById(R.id.view_titlebar_title);
        // left + right equals twice the title's centre. For example, a title from 440 to 640 in a
        // 1080-wide bar gives 1080, which is centred within 2 px.
        assertTrue("title from " + title.getLeft(), Math.abs(title.getLeft() + title.getRight() - bar.getWidth()) <= 2);
    }
}
