/*
 * Runs the player score comment screen against an ApiServer that serves the samples/api folder,
 * with article id 2000000001 in NEWS_ID_KEY. open() builds the screen and waits on the main looper
 * until the adapter's live row list ends with comment 71002. The tests then read the rows, drive
 * the fragment's vote listener, or measure the header row. Vote results are seen in two ways: a
 * JsonObject sent to callbacks registered on AccountManager, and a delayed editor intent. Answers
 * a test adds to the shared server are dropped with reset().
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralvador.core.AccountManager;
import com.ralvador.news.adapter.CommentSetAdapter;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.fragment.ScoreCommentFragment;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.ui.base.create.article.ScoreCreateCommentActivity;
import com.renvato.core.R;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The player score comment screen against samples/api: the score row heads the server's comments
 * (the list waits for the score, the comments and the ads),
 * and a first vote hands the new score on and opens the score comment editor with the vote.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class ScorePlayerCommentActivityTest {
    /**
     * One server is shared by every test in the class: it starts once before them and is reset
     * once after them.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        // reset() drops any answers the tests added, so later classes see only the sample files.
        server.reset();
    }

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    private ScorePlayerCommentActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScorePlayerCommentActivity.class).putExtra("NEWS_ID_KEY", "2000000001");
        ScorePlayerCommentActivity activity = Robolectric.buildActivity(ScorePlayerCommentActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The cast assumes the list's adapter is a CommentSetAdapter.
        CommentSetAdapter adapter = (CommentSetAdapter) list.getAdapter();
        // getCommentList is read once and polled afterwards, so the wait below sees rows as the
        // adapter adds them to this same list.
        List<CommentEntity> rows = adapter.getCommentList();
        // The wait ends only when the last row has id 71002, the id the first test also expects as
        // the final row. A list that is still half filled would fail that check.
        MainLooper.await(() -> !rows.isEmpty() && "71002".equals(rows.get(rows.size() - 1).getId()));
        return activity;
    }

    @Test
    public void showsTheScoreRowThenTheServersComments() throws Exception {
        ScorePlayerCommentActivity activity = open();
        CommentSetAdapter adapter = (CommentSetAdapter) ((RecyclerView) activity.findViewById(R.id.list)).getAdapter();
        List<CommentEntity> rows = adapter.getCommentList();

        assertEquals("Leo Marquez", rows.get(0).playerScoreModel.player_name);
        // The header row and the first row after it must report view types 19 and 3 from the
        // adapter.
        assertEquals(19, adapter.getItemViewType(0));
        assertEquals(3, adapter.getItemViewType(1));
        // the sample ad is placed after the header, then the comments in the server's order
        assertEquals(5, rows.size());
        // Row 2 is the ad, so the comments begin at row 3.
        assertTrue(rows.get(2).adsModel != null);
        assertEquals("Ran the midfield all night.", rows.get(3).getContent());
        assertEquals("71002", rows.get(4).getId());
    }

    @Test
    public void aFirstVoteHandsOnTheScoreAndOpensTheEditor() throws Exception {
        ScorePlayerCommentActivity activity = open();
        // The screen's first fragment is taken to be the ScoreCommentFragment, and the cast fails
        // otherwise.
        ScoreCommentFragment fragment = (ScoreCommentFragment) activity.getSupportFragmentManager().getFragments().get(0);
        List<JsonObject> scored = new ArrayList<>();
        // Each JsonObject sent to the callback is added to scored, so the count shows how many
        // score updates went out.
        ScoreCallback callback = scored::add;
        AccountManager.instance.get().register(callback);
        VoteInfoModel vote = new VoteInfoModel();
        vote.setOptions(new ArrayList<>());
        // Five options are built for scores 5 down to 1, and only score 4 is marked as voted; that
        // 4 is what user_scored must carry afterwards.
        for (int score = 5; score >= 1; score--) {
            VoteOptionsModel option = new VoteOptionsModel();
            option.setScore(score);
            option.setVoted(score == 4);
            vote.getOptions().add(option);
        }
        vote.setAllscore("7.9");
        // The callback is removed in finally so that a throwing vote does not leave it on the
        // shared AccountManager for later tests.
        try {
            fragment.getOnVoteClickListener().onPlayerScoreVote(vote, true);
        } finally {
            AccountManager.instance.get().unregister(callback);
        }

        // Exactly one update is sent: user_scored is "4", from the voted option, and
        // vote_info.allscore is "7.9", from setAllscore.
        assertEquals(1, scored.size());
        assertEquals("4", scored.get(0).get("user_scored").getAsString());
        assertEquals("7.9", scored.get(0).getAsJsonObject("vote_info").get("allscore").getAsString());
        // The editor is not started at once, only after the main looper has advanced.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper clock by 200 ms runs the delayed start, so the next started
        // intent is now the editor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScoreCreateCommentActivity.class.getName(), editor.getComponent().getClassName());
        // The scoreJson extra must carry the article id from NEWS_ID_KEY as a JSON string field.
        assertTrue(editor.getStringExtra("scoreJson"), editor.getStringExtra("scoreJson").contains("\"article_id\":\"2000000001\""));
    }

    @Test
    public void aFirstVoteOnAScoreWithoutVoteInfoStillOpensTheEditor() throws Exception {
        // This answer replaces the sample detail response with one that has no vote_info, so the
        // vote path must cope without it.
        server.answer("/v3/archive/app/playerscore/detail", 200, "{\"code\":0,\"data\":{\"id\":2000000001,\"player_id\":\"5000000001\","
                + "\"player_name\":\"Leo Marquez\",\"is_commented\":false}}");
        try {
            ScorePlayerCommentActivity activity = open();
            ScoreCommentFragment fragment = (ScoreCommentFragment) activity.getSupportFragmentManager().getFragments().get(0);
            VoteInfoModel vote = new VoteInfoModel();
            vote.setOptions(new ArrayList<>());
            VoteOptionsModel option = new VoteOptionsModel();
            option.setScore(4);
            option.setVoted(true);
            vote.getOptions().add(option);
            fragment.getOnVoteClickListener().onPlayerScoreVote(vote, true);

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(ScoreCreateCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The reset runs in finally so the override cannot leak into the other tests that
            // share this server.
            server.reset();
        }
    }

    @Test
    public void theScoreRowShowsMatchDataBesideTheRatingNotUnderIt() throws Exception {
        ScorePlayerCommentActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.list);
        // Idling runs any pending layout, so a view holder exists for adapter position 0.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Rect matchData = rectOf(row.findViewById(R.id.mDetailDataView));
        Rect rating = rectOf(row.findViewById(R.id.rating_item));

        assertTrue(matchData.toShortString(), matchData.width() > 0 && matchData.height() > 0);
        // Both rectangles are in window coordinates, so the rule is that the match data must not
        // overlap the rating anywhere on screen.
        assertFalse(matchData.toShortString() + " " + rating.toShortString(), Rect.intersects(matchData, rating));
    }

    /**
     * Builds a view's window-space bounds; for example, a view at window (10, 20) sized 100x50
     * gives Rect(10, 20, 110, 70).
     */
    private static Rect rectOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
