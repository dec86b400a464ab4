/*
 * Searches the mall's goods against a TestServer that always answers two products and checks both
 * the query sent and the rows shown. setUp saves the current baseUrl before pointing it at the
 * server and tearDown restores it and stops the server, so each test starts and ends with the same
 * host. The search helper types the keyword, taps the search button and waits until the second
 * product's title is shown.
 */
package com.ralvador.mall.ui;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvador.library.perseus.TestServer;
import com.ralvador.mall.R;
import com.ralvador.news.start.StartApp;
import com.ralvador.news.util.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mall's goods search asks the server for what was typed and lists the goods it answers, two to a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchShopActivityTest {
    /**
     * Answers every request with the two-product body given to its constructor.
     */
    private TestServer server;
    /**
     * The baseUrl in place before this test, restored in tearDown.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        server = new TestServer(200, "application/json", "{\"products\":[{\"product_code\":\"7300000003\",\"title\":\"Training boots FG\","
                + "\"sale_price\":\"318.50\"},{\"product_code\":\"7300000006\",\"title\":\"Indoor boots IC\",\"sale_price\":\"289.00\"}]}");
        baseUrl = ApiConfig.ApiEndpoints.baseUrl;
        // baseUrl is static; changing it without the restore in tearDown would send later tests to
        // this stopped server.
        ApiConfig.ApiEndpoints.baseUrl = server.url("");
    }

    @After
    public void tearDown() {
        ApiConfig.ApiEndpoints.baseUrl = baseUrl;
        server.stop();
    }

    private SearchShopActivity search(String keyword) throws Exception {
        SearchShopActivity activity = Robolectric.buildActivity(SearchShopActivity.class).setup().visible().get();
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        // Waits for the second product, "Indoor boots IC", so both goods have reached the screen
        // before returning.
        TestServer.awaitMain(() -> StartApp.describe(activity).contains("Indoor boots IC"));
        return activity;
    }

    @Test
    public void sendsTheTypedKeyword() throws Exception {
        search("boots");

        // lastQuery must include keywords=boots, the text typed into search_edit.
        assertTrue(server.lastQuery, server.lastQuery != null && server.lastQuery.contains("keywords=boots"));
    }

    @Test
    public void listsTheGoodsFound() throws Exception {
        SearchShopActivity activity = search("boots");

        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains("Training boots FG") && shown.contains("Indoor boots IC"));
        // the row of the two goods is laid out in the list, which has the room below the sort bar
        ListView list = activity.findViewById(R.id.list_view);
        // The first data row comes after the list's header views, so it sits at index
        // getHeaderViewsCount().
        View row = list.getChildAt(list.getHeaderViewsCount());
        // A list or row of height zero would mean the list got no room below the sort bar.
        assertTrue("list " + list.getHeight(), list.getHeight() > 0 && row != null && row.getHeight() > 0);
    }
}
