/*
 * Builds the community tab model as the tab adapter would, with sub tabs whose api paths lead to
 * the fixed server. It opens the model in an activity that is still being created. The tests wait
 * until given strings appear under the page's view, using the shows helper from the waterfall
 * tests. They cover the circles row with the first sub tab's feed, reopening the sub tab saved in
 * settings, switching that tab's feed style, and a post returned through onActivityResult showing
 * in the works sub tab.
 */
package com.ralvador.news.fragment;

import static com.ralvador.news.fragment.WaterfallMainFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import standin.MainLooper;
import standin.ServerTest;

/** The "community" tab, opened as the tab adapter creates it: the user's circles over its sub tabs, each sub tab's feed page. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class MainCommunityFragmentTest extends ServerTest {

    /**
     * Each tab's api is the server URL plus /v1/tabs/ and its id, so an answer on /v1/tabs/101
     * feeds the sub tab whose id is 101.
     */
    private static TabsDbModel tab(String id, String label, String type) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = label;
        tab.type = type;
        tab.api = server.url() + "/v1/tabs/" + id;
        return tab;
    }

    /**
     * A feed answer with a single article; only its title differs between the tests.
     */
    private static String articles(String title) {
        return "{\"data\":{\"next\":\"\",\"articles\":[{\"id\":\"601\",\"title\":\"" + title + "\"}]}}";
    }

    private MainCommunityFragment open(TabsDbModel... subTabs) {
        // The page is added while its activity is created, as the home screen adds its tabs.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        ImageLoader.init(activity, activity.getCacheDir());
        TabsDbModel community = tab("100", "Community", "community");
        // The sub tabs become the community tab's list, and the first one's id, parsed as a
        // number, is preselected.
        community.tab_list = Arrays.asList(subTabs);
        community.selected_id = Integer.parseInt(subTabs[0].id);
        MainCommunityFragment page = MainCommunityFragment.Companion.getInstance(community, 0, 0, "common");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The activity is started, resumed and made visible only after the page is committed, so
        // the page goes through its whole lifecycle together with the activity.
        controller.start().resume().visible();
        return page;
    }

    @Test
    public void theCommunityTabShowsTheUsersCirclesAndItsSubTabsFeed() throws Exception {
        server.answer("/v3/group/dsite/myGroup", 200,
                "{\"data\":{\"list\":[{\"id\":360141,\"title\":\"North Stand\"},{\"id\":360142,\"title\":\"Transfer Talk\"}]}}");
        server.answer("/v1/tabs/101", 200, articles("Matchday thread: derby"));
        MainCommunityFragment page = open(tab("101", "Fans", "waterfall"), tab("102", "Hot", "waterfall"));
        // The circles answer and the first sub tab's feed arrive separately, so the wait covers
        // both.
        MainLooper.await(() -> shows(page.getView(), "North Stand") && shows(page.getView(), "Matchday thread: derby"));
        assertTrue(shows(page.getView(), "North Stand"));
        assertTrue(shows(page.getView(), "Transfer Talk"));
        assertTrue(shows(page.getView(), "Fans"));
        assertTrue(shows(page.getView(), "Matchday thread: derby"));
    }

    @Test
    public void theSubTabChosenLastOpensAndTheStyleButtonSwitchesItsLook() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The saved id 102 is the second sub tab, so the pager should open at index 1 rather than
        // at the preselected first tab.
        AppSettings.saveTabId(context, "102");
        server.answer("/v1/tabs/102", 200, articles("Hot: the away kit"));
        TabsDbModel hot = tab("102", "Hot", "waterfall");
        hot.feed_style = "waterfall";
        // The toggle flag is set so that the style button is shown; the style starts as waterfall.
        hot.shows_feed_style_toggle = true;
        MainCommunityFragment page = open(tab("101", "Fans", "waterfall"), hot);
        MainLooper.await(() -> shows(page.getView(), "Hot: the away kit"));
        assertEquals(1, page.getView().<ViewPager2>findViewById(R.id.mViewPager).getCurrentItem());
        View styleButton = page.getView().findViewById(R.id.mWaterfallIcon);
        assertEquals(View.VISIBLE, styleButton.getVisibility());

        // The click turns waterfall into normal, both in the tab model and in the saved
        // preference.
        styleButton.performClick();
        MainLooper.await(() -> shows(page.getView(), "Hot: the away kit") && "normal".equals(hot.feed_style));
        assertEquals("normal", hot.feed_style);
        assertEquals("normal", AppSettings.preferences(context).getString("feed_style", null));
        // Index 1 is the Hot page; after the switch its staggered layout has a single span, one
        // column.
        RecyclerView list = findList(page.getView(), 1);
        assertEquals(1, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void aPostPublishedFromTheCommunityTabShowsAtTheTopOfTheWorksTab() throws Exception {
        // Only 101 is answered, and here it is the second sub tab, Works.
        server.answer("/v1/tabs/101", 200, articles("An older post"));
        MainCommunityFragment page = open(tab("102", "Hot", "waterfall"), tab("101", "Works", "feed"));
        // The extra holds a publish response whose data is the new article with id 777.
        Intent published = new Intent().putExtra("insert_article",
                "{\"code\":200,\"data\":{\"id\":\"777\",\"title\":\"Just published: matchday photos\"}}");
        // The request code is 200 and the result code is 201; with the insert_article extra, the
        // test expects the page to move to Works at index 1 and show the article.
        page.onActivityResult(200, 201, published);
        // Idling 300 ms of main-looper time lets delayed posts run before the wait for the title
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MainLooper.await(() -> shows(page.getView(), "Just published: matchday photos"));
        assertEquals(1, page.getView().<ViewPager2>findViewById(R.id.mViewPager).getCurrentItem());
        assertTrue(shows(page.getView(), "Just published: matchday photos"));
    }

    /** The visible list of the sub tab at index in the pager. */
    private static RecyclerView findList(View root, int index) {
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child. The page at the
        // index is found through that RecyclerView's layout manager, which returns null for a page
        // that has not been laid out.
        ViewPager2 pager = root.findViewById(R.id.mViewPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View pageView = pages.getLayoutManager().findViewByPosition(index);
        return pageView.findViewById(R.id.latest_news_listdata);
    }
}
