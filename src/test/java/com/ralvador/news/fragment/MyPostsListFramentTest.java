/*
 * Opens MyPostsListFrament with one page of topics answered by the server, then checks the row it
 * lists and the load-more state. Counting rows has to skip the XListView's header and footer
 * views, which the list's adapter counts as well.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.news.R;
import com.ralvador.news.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.MainLooper;
import standin.ServerTest;

/** "My posts": the first page of the user's topics loads on opening; on the last page load-more is off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class MyPostsListFramentTest extends ServerTest {
    @Test
    public void listsTheUsersTopics() throws Exception {
        server.reset();
        // ImageLoader is initialised with the application and its cache directory before the
        // fragment is added.
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // current_page and last_page are both the string "1", so this first page is also the last.
        server.answer("/users/topics", 200, "{\"data\":[{\"id\":\"7\",\"content\":\"First post\",\"author\":{\"username\":\"Ann\"}}],"
                + "\"current_page\":\"1\",\"last_page\":\"1\"}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyPostsListFrament fragment = MyPostsListFrament.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        XListView list = fragment.getView().findViewById(R.id.base_list_view);
        ListAdapter adapter = list.getAdapter();
        // The list's adapter includes header and footer views, so data has arrived only when the
        // count exceeds them; e.g. with one header, one footer and one topic, the count is 3.
        MainLooper.await(() -> adapter.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        int first = list.getHeaderViewsCount();
        // The count minus headers and footers gives the number of topic rows, which must be
        // exactly one.
        assertEquals(1, adapter.getCount() - first - list.getFooterViewsCount());
        // The row view is built directly from the adapter at the first position after the headers,
        // without waiting for the list to lay out.
        View row = adapter.getView(first, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Since the current page equals the last page, load-more is expected to be off and the
        // footer hidden.
        assertEquals(XListView.FOOTER_HIDE, list.getPullLoadState());
    }
}
