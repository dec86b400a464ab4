/*
 * Tests the single-channel news screen, which looks up its tab by id in the static
 * ModuleCache.tabs list. Before each test, setUp clears that list and sets up the image loader.
 * One test installs a tab whose api points at the test server and answers it with one article. It
 * then launches the screen through StartApp and checks the screen's description names
 * CommonNewsFragment and the article title. The others check that an unknown id closes the screen,
 * and that the TITLE extra is shown and the back key closes.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralvador.lib.ModuleCache;
import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.fragment.CommonNewsFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.start.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import standin.ServerTest;

/** One news channel on its own screen (ralvador://v1/home/news_tabs/<id>): the tab's articles from its api. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start"})
public class ChannelNewsActivityTest extends ServerTest {
    @Before
    public void setUp() {
        // The tab list is static and outlives a test, so it is cleared to keep one test's tabs out
        // of another.
        ModuleCache.tabs = null;
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    @Test
    public void showsTheArticlesOfTheChosenTab() throws Exception {
        TabsDbModel tab = new TabsDbModel();
        tab.id = "5";
        tab.label = "Transfers";
        tab.type = "";
        // The screen loads from the tab's api, so pointing it at the test server routes the
        // request there.
        tab.api = server.url() + "/v1/tabs/5";
        ModuleCache.tabs = new ArrayList<>();
        ModuleCache.tabs.add(tab);
        server.answer("/v1/tabs/5", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"prev\":\"\",\"articles\":["
                + "{\"id\":\"92001\",\"title\":\"Striker joins on loan\",\"comments_total\":\"12\"}]}}");
        // This path is answered too, with an empty next, so a request to it gets a reply instead
        // of none.
        server.answer("/fixed/getList", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\"}}");
        // The tab id is passed as the String "5" here, while the other tests pass ints.
        Activity activity = StartApp.launch(ChannelNewsActivity.getIntent(RuntimeEnvironment.getApplication(), "5"));

        // The description also serves as the assertion message, so a failure prints what was
        // shown.
        String shown = StartApp.describe(activity);
        assertTrue(shown, shown.contains(CommonNewsFragment.class.getName()));
        assertTrue(shown, shown.contains("Striker joins on loan"));
    }

    @Test
    public void anUnknownTabClosesTheScreen() {
        // With an empty list, id 77 matches no tab, and the screen finishes during setup.
        ModuleCache.tabs = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(ChannelNewsActivity.class,
                ChannelNewsActivity.getIntent(RuntimeEnvironment.getApplication(), 77)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsItsTitleAndItsBackKeyCloses() {
        TabsDbModel tab = new TabsDbModel();
        tab.id = "5";
        tab.api = server.url() + "/v1/tabs/5";
        ModuleCache.tabs = new ArrayList<>();
        ModuleCache.tabs.add(tab);
        Activity activity = Robolectric.buildActivity(ChannelNewsActivity.class,
                ChannelNewsActivity.getIntent(RuntimeEnvironment.getApplication(), 5).putExtra("TITLE", "Transfers")).setup().get();
        assertTrue(StartApp.describe(activity), StartApp.describe(activity).contains("Transfers"));

        ((SimpleBackTitleView) activity.findViewById(R.id.simple_title_view)).getBackView().performClick();
        assertTrue(activity.isFinishing());
    }
}
