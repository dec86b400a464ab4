/*
 * Opens NewsVideoListFragment on a video tab whose api is answered by the server and checks the
 * first row. That row is either a player set up with the video URL and title or, when the answer
 * has menus, a row of menu entries. The open helper marks the fragment as visible to the user
 * after adding it, and tearDown releases all players after each test.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.holder.NewsVideoListViewHolder;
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

/** The video tab lists the server's videos, each row's player set up with its video, under the menu row its answer gives. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class NewsVideoListFragmentTest extends ServerTest {
    /**
     * Used both as the answer's video_src and as the URL the player is expected to hold.
     */
    private static final String VIDEO = "http://video.example/goal.mp4";

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * ImageLoader is initialised here because every test calls open; the tab's id 3 and position 0
     * are passed to newInstance.
     */
    private static RecyclerView open(FragmentActivity activity) {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        TabsDbModel tab = new TabsDbModel();
        tab.api = server.url() + "/v1/tabs/video";
        tab.id = "3";
        NewsVideoListFragment fragment = NewsVideoListFragment.newInstance(tab, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Set after commitNow, so the fragment is already added when it is marked visible; the
        // waits below expect rows to appear after this.
        fragment.setUserVisibleHint(true);
        // Looked up through the news module's R class imported above.
        return fragment.getView().findViewById(R.id.list);
    }

    @Test
    public void listsTheTabsVideos() throws Exception {
        // One article with id 11 and a video_info whose video_mode is player.
        server.answer("/v1/tabs/video", 200, "{\"articles\":[{\"id\":\"11\",\"title\":\"Goal of the week\","
                + "\"video_info\":{\"video_src\":\"" + VIDEO + "\",\"video_mode\":\"player\"}}]}");
        RecyclerView list = open(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // Waits until position 0 is bound as a video row, not just as any holder.
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(0) instanceof NewsVideoListViewHolder);

        NewsVideoListViewHolder row = (NewsVideoListViewHolder) list.findViewHolderForAdapterPosition(0);
        // The player holds the exact video_src from the answer.
        assertEquals(VIDEO, row.mJzVideoPlayerStandard.getCurrentUrl());
        assertEquals("Goal of the week", row.mJzVideoPlayerStandard.titleTextView.getText().toString());
    }

    @Test
    public void theMenuRowShowsItsEntriesAndAnEntryOpensItsLink() throws Exception {
        // With a menus object present, its items form a menu row at position 0, ahead of the
        // article.
        server.answer("/v1/tabs/video", 200, "{\"menus\":{\"items\":[{\"title\":\"Highlights\",\"scheme\":\"https://m.example/highlights\"},"
                + "{\"title\":\"Replays\",\"scheme\":\"https://m.example/replays\"}]},"
                + "\"articles\":[{\"id\":\"11\",\"title\":\"Goal of the week\",\"video_info\":{\"video_src\":\"" + VIDEO + "\"}}]}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecyclerView list = open(activity);
        // Position 0 must exist and contain table_layout before its entries can be read.
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.table_layout) != null);

        ViewGroup entries = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.table_layout);
        // Entries are children of table_layout; Highlights is at index 0 and Replays at index 2.
        View highlights = entries.getChildAt(0);
        assertEquals("Highlights", ((TextView) highlights.findViewById(R.id.text)).getText().toString());
        // the second entry, after the line between them, still fits in the row
        View replays = entries.getChildAt(2);
        assertEquals("Replays", ((TextView) replays.findViewById(R.id.text)).getText().toString());
        // The Replays entry's right edge must not go past the table's width.
        assertTrue(replays.getRight() <= entries.getWidth());
        highlights.performClick();
        // The started activity is read from the activity's shadow; the entry's scheme is passed as
        // its url extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.example/highlights", opened.getStringExtra("url"));
    }
}
