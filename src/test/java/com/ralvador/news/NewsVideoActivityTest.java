/*
 * Opens the video page for article 7 against a canned video_info answer on the inherited server.
 * It checks that the player is loaded with the answer's video_src and that the related video's
 * title appears in the page's description string. tearDown releases every video player after each
 * test, so a player from one test does not carry into the next.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvador.module.news.R;
import com.ralvador.news.start.StartApp;
import com.renrebex.video.JZVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The video page plays the server's video and lists its related videos on the info tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class NewsVideoActivityTest extends ServerTest {
    /**
     * Kept as one constant because the same value goes into the answer's video_src and into the
     * player URL assertion, so the two cannot drift apart.
     */
    private static final String VIDEO = "http://video.example/highlights.mp4";

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void playsTheVideoAndListsItsRelatedVideos() throws Exception {
        // Initialised before the activity is built, so the image loader is ready before any view
        // the page creates.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The answered path carries the same id "7" that getIntent receives below, so the page's
        // request for that id meets this answer.
        server.answer("/v2/article/video_info/7", 200, "{\"title\":\"Match highlights\",\"url\":\"" + server.url() + "/article/7\","
                + "\"video_src\":\"" + VIDEO + "\",\"video_hash\":\"h7\",\"video_mode\":\"player\",\"show_comments\":true,"
                + "\"relate_video\":{\"title\":\"More videos\",\"videos\":[{\"aid\":\"8\",\"title\":\"Second half goals\"}]}}");
        Intent intent = NewsVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "article", "7");
        NewsVideoActivity activity = Robolectric.buildActivity(NewsVideoActivity.class, intent).setup().get();

        // The test awaits both conditions together, since the player view and the related list may
        // be ready at different times. Reading the player before it exists would fail on a null
        // view.
        MainLooper.await(() -> activity.findViewById(R.id.video_player) != null
                && StartApp.describe(activity).contains("Second half goals"));
        JZVideoPlayer player = activity.findViewById(R.id.video_player);
        assertEquals(VIDEO, player.getCurrentUrl());
        assertTrue(StartApp.describe(activity), StartApp.describe(activity).contains("Second half goals"));
    }
}
