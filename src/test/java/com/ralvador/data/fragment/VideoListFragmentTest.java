/*
 * Checks that a VideoListFragment created for team 50 requests that team's videos from the test
 * server and lists them. The answer is registered before the fragment is added, because adding the
 * fragment starts the request. The test then waits until the adapter holds a row and binds row 0
 * by hand to read its title.
 */
package com.ralvador.data.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.data.R;
import com.ralvador.data.adapter.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** A team's video tab lists the videos the stand-in server sends for that team. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class VideoListFragmentTest extends ServerTest {

    @Test
    public void listsTheTeamVideosTheServerSends() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The path carries the id that is given to getInstance below; a request for any other id
        // would not get this answer.
        server.answer("/v2/video/team/50", 200, "{\"data\":[{\"aid\":\"1\",\"title\":\"Goal of the week\",\"comments_total\":\"12\",\"type\":\"video\"}],\"next\":\"\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoListFragment.getInstance("50", "team")).commitNow();
        RecyclerView list = activity.findViewById(R.id.list);
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        // The answer reaches the adapter asynchronously, so the test waits until the adapter holds
        // at least one video.
        MainLooper.await(() -> adapter.getCount() > 0);

        // Binding row 0 directly reads the title without laying the list out.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Goal of the week", ((TextView) row.itemView.findViewById(R.id.news_item_title)).getText().toString());
    }
}
