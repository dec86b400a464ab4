package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.AsyncQueryHandler;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.news.R;
import com.ralvador.news.entity.ThreadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;

import java.time.Duration;

import standin.ServerTest;

/** The hot posts tab: the server's posts are stored in the app's database and the list shows them from there (its requests go through the app the manifest names). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin",
        shadows = HotPostsFragmentTest.RealAsyncQueryHandler.class)
public class HotPostsFragmentTest extends ServerTest {
    /** Robolectric's own shadow answers queries at once, inside startQuery; this keeps the device's worker thread. */
    @Implements(AsyncQueryHandler.class)
    public static class RealAsyncQueryHandler {
    }

    @Test
    public void showsTheServersPostsThroughTheDatabase() throws Exception {
        server.answer("/recommend_topics", 200, "{\"data\":["
                + "{\"id\":\"31\",\"title\":\"Derby day\",\"content\":\"Who wins?\",\"attachments\":[],\"author\":{\"id\":\"5\",\"username\":\"fan\"}},"
                + "{\"id\":\"32\",\"title\":\"Transfer talk\",\"content\":\"Rumours\",\"attachments\":[],\"author\":{\"id\":\"6\",\"username\":\"scout\"}}],"
                + "\"last_page\":1,\"total\":2}");
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HotPostsFragment fragment = HotPostsFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = fragment.getView().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();

        // the content observer's query is posted 20 ms later: let the main clock move
        for (int i = 0; i < 500 && adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(10);
        }

        int first = list.getHeaderViewsCount();
        assertEquals(2, adapter.getCount() - first - list.getFooterViewsCount());
        assertEquals("Derby day", ((ThreadEntity) adapter.getItem(first)).getTitle());
        assertEquals("Transfer talk", ((ThreadEntity) adapter.getItem(first + 1)).getTitle());
    }
}
