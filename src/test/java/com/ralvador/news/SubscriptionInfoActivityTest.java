/*
 * Launches the feed column screen through StartApp for an account id, with the column's pages
 * answered per test. One test fills the list with thirty articles, scrolls past the header, and
 * checks that the title bar shows the account name at a width above zero. The other gives a next
 * URL, taps the load-more row, and waits for the second page's article to be added.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.MainLooper;
import standin.ServerTest;

/** A feed column: scrolled past its header, the title bar shows the account's name. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class SubscriptionInfoActivityTest extends ServerTest {
    @Test
    public void scrolledBarShowsTheAccountName() {
        StringBuilder feeds = new StringBuilder();
        // Builds thirty feed entries with ids 91000 to 91029, joined by commas with none before
        // the first.
        for (int i = 0; i < 30; i++) {
            feeds.append(i == 0 ? "" : ",").append("{\"id\":").append(91000 + i).append(",\"title\":\"Article ").append(i).append("\"}");
        }
        // An empty next tells the screen there is no further page.
        server.answer("/feed/column", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"account\":{\"user_id\":\"3000000001\","
                + "\"name\":\"Club news\"},\"feeds\":[" + feeds + "]}}");
        // StartApp.launch returns the started activity, and the scroll runs right after it with no
        // wait of its own.
        Activity activity = StartApp.launch(SubscriptionInfoActivity.getIntent(RuntimeEnvironment.getApplication(), "3000000001"));

        ((RecyclerView) activity.findViewById(R.id.list)).scrollBy(0, 1500);
        // Runs the main-looper work queued within the next 100 ms, which covers what the scroll
        // handling posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TextView title = activity.findViewById(R.id.titlebar_layout).findViewById(R.id.view_titlebar_title);
        assertEquals("Club news", title.getText().toString());
        // A width above zero shows the title was laid out, not only given its text.
        assertTrue("title width " + title.getWidth(), title.getWidth() > 0);
    }

    @Test
    public void tappingTheLoadMoreRowLoadsTheNextPage() throws Exception {
        // The next field points back at this server, so the load-more row fetches /feed/column/2.
        server.answer("/feed/column", 200, "{\"code\":0,\"data\":{\"next\":\"" + server.url() + "/feed/column/2\","
                + "\"account\":{\"user_id\":\"3000000002\",\"name\":\"Club news\"},\"feeds\":[{\"id\":92000,\"title\":\"Article 0\"}]}}");
        server.answer("/feed/column/2", 200, "{\"code\":0,\"data\":{\"next\":\"\","
                + "\"account\":{\"user_id\":\"3000000002\",\"name\":\"Club news\"},\"feeds\":[{\"id\":92001,\"title\":\"Article 1\"}]}}");
        Activity activity = StartApp.launch(SubscriptionInfoActivity.getIntent(RuntimeEnvironment.getApplication(), "3000000002"));
        RecyclerView list = activity.findViewById(R.id.list);
        // the header, the article and the load-more row
        MainLooper.await(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);

        // Clicking the row at position 2 fetches the next page; the count becomes 4 once that
        // page's article is added.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        MainLooper.await(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
