/*
 * Opens NewsHistoryFragment against answers for the history path and checks how its adapter
 * flattens them. Each day in the answer yields one header item followed by that day's articles, so
 * two days holding two articles and one article give five items. An empty list makes the empty
 * view show its message.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.adapter.HistoryNewsAdapter;
import com.ralvador.news.view.EmptyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** Reading history: the server's days become a header row each, followed by that day's articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class NewsHistoryFragmentTest extends ServerTest {
    private static final String PATH = "/v2/article/history";

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Uses a new activity on each call; commitNow means the view, and the list inside it, exist
     * when this returns.
     */
    private static NewsHistoryFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsHistoryFragment fragment = NewsHistoryFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void listsEachDayWithItsArticles() throws Exception {
        // Two days: Today with articles 1 and 2, and Yesterday with article 3.
        server.answer(PATH, 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"list\":["
                + "{\"day\":\"Today\",\"articles\":[{\"id\":1,\"title\":\"Derby\"},{\"id\":2,\"title\":\"Transfers\"}]},"
                + "{\"day\":\"Yesterday\",\"articles\":[{\"id\":3,\"title\":\"Cup draw\"}]}]}}");
        NewsHistoryFragment fragment = open();
        // These ids come from the news module's R class, not from the app's.
        RecyclerView list = fragment.getView().findViewById(com.ralvador.module.news.R.id.list);
        HistoryNewsAdapter adapter = (HistoryNewsAdapter) list.getAdapter();
        // Five items in order: the Today header, Derby, Transfers, the Yesterday header and Cup
        // draw.
        MainLooper.await(() -> adapter.getCount() == 5);

        assertEquals(5, adapter.getCount());
        assertEquals("Today", adapter.getItem(0).getDay());
        // View type 1 marks a day header row.
        assertEquals(1, adapter.getItemViewType(0));
        // Position 3 is the second header, after the first day's header and its two articles.
        assertEquals("Yesterday", adapter.getItem(3).getDay());
        // Position 4 is the only Yesterday article.
        assertEquals("Cup draw", adapter.getItem(4).getTitle());
    }

    @Test
    public void noHistoryShowsTheEmptyText() throws Exception {
        // An empty list is the no-history case.
        server.answer(PATH, 200, "{\"code\":\"0\",\"data\":{\"list\":[]}}");
        NewsHistoryFragment fragment = open();
        EmptyView empty = fragment.getView().findViewById(com.ralvador.module.news.R.id.view_list_empty_layout);
        // The wait compares the empty view's text with the expected message rather than checking
        // the view's visibility.
        MainLooper.await(() -> "No reading history yet".contentEquals(empty.getTextView().getText()));

        assertEquals("No reading history yet", empty.getTextView().getText().toString());
    }
}
