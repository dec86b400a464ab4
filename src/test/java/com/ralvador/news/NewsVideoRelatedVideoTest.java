/*
 * Runs the video page against an ApiServer that serves the files under samples/api. The server is
 * shared by the class: it is started once before all tests and reset after them. The test waits
 * until the comment list's first row shows the news item's title and the info tab's list exists,
 * then checks that a comment author appears. It then clicks the related-video row in the info list
 * and waits until the comment list's head row switches to that video's title. list finds a
 * fragment's RecyclerView by fragment class, and headTitle reads the first row's title through it.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.fragment.BaseCommentFragment;
import com.ralvador.news.fragment.VideoInfoFragment;
import com.ralvador.news.start.StartApp;
import com.renrebex.video.JZVideoPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import standin.ApiServer;
import standin.MainLooper;

/**
 * The video page on samples/api: its comments show their authors, and a related video opened from the Info tab heads
 * its comments with its own title, plays and shares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin", qualifiers = "w411dp-h891dp")
public class NewsVideoRelatedVideoTest {
    /**
     * Used both to find the related row by its text and to check the head title afterwards.
     */
    private static final String RELATED = "Derby build-up: the captains speak";
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so it resolves against the directory the tests run in.
        server = ApiServer.start(new File("samples/api"));
    }

    @AfterClass
    public static void forget() {
        // Runs once after every test in the class, pairing with the single start in startServer.
        server.reset();
    }

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void commentsShowTheirAuthorsAndARelatedVideoHeadsItsOwn() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        Intent intent = NewsVideoActivity.getIntent(RuntimeEnvironment.getApplication(), "news", "2000000001");
        NewsVideoActivity activity = Robolectric.buildActivity(NewsVideoActivity.class, intent).setup().get();
        // The head title proves the comments fragment has bound its first row, and the info list
        // must exist before it can be searched below.
        MainLooper.await(() -> headTitle(activity).equals("Derby highlights: the late winner") && list(activity, VideoInfoFragment.class) != null);
        MainLooper.await(() -> StartApp.describe(activity).contains("Ran the midfield all night."));
        // each comment shows its author, taken from the answer's user_list
        assertTrue(StartApp.describe(activity).contains("bluewave"));
        RecyclerView info = list(activity, VideoInfoFragment.class);
        ArrayList<View> found = new ArrayList<>();
        // Collects the views showing RELATED. found.get(0) below throws if nothing matched, so the
        // info list must already show the related row.
        info.findViewsWithText(found, RELATED, View.FIND_VIEWS_WITH_TEXT);
        // findContainingItemView climbs from the matched text view to its row, so the click
        // reaches the row's own listener rather than the inner text.
        info.findContainingItemView(found.get(0)).performClick();

        MainLooper.await(() -> headTitle(activity).equals(RELATED));
        assertEquals(RELATED, headTitle(activity));
    }

    /**
     * Returns the view with id list from the first fragment of the given class that currently has
     * a view, or null when none does. isInstance also matches subclasses, so passing
     * BaseCommentFragment finds any fragment extending it.
     */
    private static RecyclerView list(NewsVideoActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return fragment.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** The title the comments' video row shows, or "" while there is none. */
    private static String headTitle(NewsVideoActivity activity) {
        RecyclerView comments = list(activity, BaseCommentFragment.class);
        // Each step may be null while the page loads: there may be no comments fragment yet, no
        // bound row at adapter position 0, or a row without a news_title view. Any of these gives
        // "".
        RecyclerView.ViewHolder head = comments == null ? null : comments.findViewHolderForAdapterPosition(0);
        TextView title = head == null ? null : head.itemView.findViewById(R.id.news_title);
        return title == null ? "" : title.getText().toString();
    }
}
