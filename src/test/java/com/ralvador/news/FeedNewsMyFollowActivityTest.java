/*
 * Tests the followed feed accounts screen against canned answers for the my_follow path. On
 * success it waits for two adapter items, lays the RecyclerView out by hand and checks each row's
 * description and unread badge. On a 500 it waits until the empty view shows the server's message
 * and checks that no rows were added.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.news.adapter.MyFollowFeedNewsAdapter;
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

/** The followed feed accounts (ralvador://v1/dqh/my_follow_account): the server's accounts are listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class FeedNewsMyFollowActivityTest extends ServerTest {
    /**
     * One path shared by both tests' canned answers.
     */
    private static final String PATH = "/account/my_follow";

    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheFollowedAccountsWithTheirLatestArticle() throws Exception {
        // The first account has un_read 3 and a report title; the second has un_read "0" and only
        // an intro, so the two rows take different badge and description cases.
        server.answer(PATH, 200, "{\"code\":0,\"data\":{\"next\":\"\",\"list\":["
                + "{\"user_id\":\"7\",\"name\":\"Club news\",\"un_read\":\"3\",\"report\":{\"title\":\"Derby preview\"}},"
                + "{\"user_id\":\"8\",\"name\":\"Transfers\",\"un_read\":\"0\",\"intro\":\"Rumours\"}]}}");
        FeedNewsMyFollowActivity activity = Robolectric.buildActivity(FeedNewsMyFollowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(com.ralvador.module.news.R.id.list);
        MyFollowFeedNewsAdapter adapter = (MyFollowFeedNewsAdapter) list.getAdapter();
        // Loading is asynchronous, so the test waits until the adapter holds exactly 2 items.
        MainLooper.await(() -> adapter.getSize() == 2);

        assertEquals(2, adapter.getSize());
        // The first item must come out with isShowTime set.
        assertTrue(adapter.getItem(0).isShowTime);
        // Measuring and laying the list out at 480 by 800 px makes the RecyclerView create its row
        // views; without this, getChildAt would have no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        // The first row's description shows its report title.
        assertEquals("Derby preview", ((TextView) first.findViewById(com.ralvador.module.news.R.id.desc)).getText().toString());
        // The badge shows the un_read count as text.
        assertEquals("3", ((TextView) first.findViewById(com.ralvador.module.news.R.id.red)).getText().toString());
        // An un_read of "0" must hide the badge entirely, GONE rather than INVISIBLE.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(com.ralvador.module.news.R.id.red).getVisibility());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorOnTheEmptyView() throws Exception {
        // A 500 status whose body carries a message field.
        server.answer(PATH, 500, "{\"message\":\"down\"}");
        FeedNewsMyFollowActivity activity = Robolectric.buildActivity(FeedNewsMyFollowActivity.class).setup().get();
        EmptyView empty = activity.findViewById(com.ralvador.module.news.R.id.view_list_empty_layout);
        RecyclerView list = activity.findViewById(com.ralvador.module.news.R.id.list);
        // The test waits until the server's message text appears on the empty view.
        MainLooper.await(() -> "down".contentEquals(empty.getTextView().getText()));

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("down", empty.getTextView().getText().toString());
        // A failed first page leaves the adapter with zero items.
        assertEquals(0, ((MyFollowFeedNewsAdapter) list.getAdapter()).getSize());
    }
}
