/*
 * Builds the goods search screen and checks two things: the labels of its clear and search
 * controls, and a search sent to a local TestServer. The static Urls.SERVER_PATH is pointed at
 * that server for the one test and restored afterwards. The test waits on the main looper until
 * the returned product title appears in the screen's described text.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvador.library.perseus.TestServer;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news app's goods search: its clear and search controls say what they do, and Search lists the goods found. */
@RunWith(RobolectricTestRunner.class)
public class SearchShopActivityTest {
    @Test
    public void clearAndSearchSayWhatTheyDo() {
        SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class).setup().get();
        assertEquals(activity.getString(R.string.clear), ((TextView) activity.findViewById(R.id.clear)).getText().toString());
        assertEquals(activity.getString(R.string.search), ((TextView) activity.findViewById(R.id.search_btn)).getText().toString());
    }

    @Test
    public void searchListsTheGoodsFound() throws Exception {
        // The server gives every request a 200 JSON answer holding one product.
        TestServer server = new TestServer(200, "application/json", "{\"products\":[{\"product_code\":\"7300000003\","
                + "\"title\":\"Training boots FG\",\"sale_price\":\"318.50\"}]}");
        // SERVER_PATH is a static, so its old value is kept here and restored in finally;
        // otherwise later tests would reach a stopped server.
        String serverPath = Urls.SERVER_PATH;
        Urls.SERVER_PATH = server.url("");
        try {
            // visible() gives the search button a real size, which the check below needs before
            // the click.
            SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class).setup().visible().get();
            ((EditText) activity.findViewById(R.id.search_edit)).setText("boots");
            View search = activity.findViewById(R.id.search_btn);
            // The click only counts if the button is shown with a non-zero size; the message
            // prints that size on failure.
            assertTrue("search " + search.getWidth() + "x" + search.getHeight(), search.isShown() && search.getWidth() > 0 && search.getHeight() > 0);
            search.performClick();
            TestServer.awaitMain(() -> StartApp.describe(activity).contains("Training boots FG"));

            // lastQuery is the last request the server received, and it must include the keyword;
            // the message shows it, or null if no request came.
            assertTrue(server.lastQuery, !activity.isFinishing() && server.lastQuery != null && server.lastQuery.contains("boots"));
        } finally {
            Urls.SERVER_PATH = serverPath;
            // The server is stopped in finally, even when an assertion fails.
            server.stop();
        }
    }
}
