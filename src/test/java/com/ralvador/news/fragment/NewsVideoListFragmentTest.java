package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;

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

/** The video tab lists the server's videos, each row's player set up with its video. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class NewsVideoListFragmentTest extends ServerTest {
    private static final String VIDEO = "http://video.example/goal.mp4";

    @After
    public void tearDown() {
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void listsTheTabsVideos() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        server.answer("/v1/tabs/video", 200, "{\"articles\":[{\"id\":\"11\",\"title\":\"Goal of the week\","
                + "\"video_info\":{\"video_src\":\"" + VIDEO + "\",\"video_mode\":\"player\"}}]}");
        TabsDbModel tab = new TabsDbModel();
        tab.api = server.url() + "/v1/tabs/video";
        tab.id = "3";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsVideoListFragment fragment = NewsVideoListFragment.newInstance(tab, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        MainLooper.await(() -> list.findViewHolderForAdapterPosition(0) instanceof NewsVideoListViewHolder);

        NewsVideoListViewHolder row = (NewsVideoListViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(VIDEO, row.mJzVideoPlayerStandard.getCurrentUrl());
        assertEquals("Goal of the week", row.mJzVideoPlayerStandard.titleTextView.getText().toString());
    }
}
