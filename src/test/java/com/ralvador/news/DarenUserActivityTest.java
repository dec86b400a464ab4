/*
 * Opens the talent users screen for channel 7 against a canned morelist answer holding two users.
 * It waits for the list to load, then checks that the adapter holds both users in the order the
 * server sent them.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.module.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The talent users screen lists the users the server sends for its channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class DarenUserActivityTest extends ServerTest {

    /**
     * Image loading gets the app's cache folder before any row can bind an avatar.
     */
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void listsTheChannelsUsers() throws Exception {
        // The empty "next" gives a single page, and the two users carry different relation values
        // and follower totals, so both rows are bound from different data.
        server.answer("/v3/archive/app/gottalent/morelist", 200, "{\"code\":0,\"next\":\"\",\"data\":["
                + "{\"id\":\"1\",\"username\":\"Ann\",\"relation\":\"follow\",\"followers_total\":3},"
                + "{\"id\":\"2\",\"username\":\"Bo\",\"relation\":\"following\",\"followers_total\":5}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DarenUserActivity.class).putExtra("channel_id", "7");
        DarenUserActivity activity = Robolectric.buildActivity(DarenUserActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Loading finishes asynchronously, so the test waits until the adapter holds exactly 2
        // rows before asserting.
        MainLooper.await(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        // Bo at index 1 shows the adapter keeps the server's order.
        assertEquals("Bo", ((com.ralvador.news.adapter.DarenAdapter) list.getAdapter()).getUserAt(1).username);
    }
}
