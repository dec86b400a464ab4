/*
 * Starts the whole app through StartApp with ApiServer serving files from samples/api. It then
 * finds the news home fragment and checks the tabs and pager it shows. The second half builds a
 * NewsAdapter over hand-made tabs, one for each type string plus a parent with second-level tabs.
 * It checks which fragment class createFragment returns at each position. ApiServer is started
 * once for the class, before the app launch needs it.
 */
package com.ralvador.news.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvador.group.fragment.BaseGroupFragment;
import com.ralvador.module.news.R;
import com.ralvador.news.fragment.BaseNewsFragment;
import com.ralvador.news.fragment.DiLiFragment;
import com.ralvador.news.fragment.DouYinFragment;
import com.ralvador.news.fragment.MainCommunityFragment;
import com.ralvador.news.fragment.NewsLatest2Fragment;
import com.ralvador.news.fragment.NewsModularFragment;
import com.ralvador.news.fragment.NewsVideoListFragment;
import com.ralvador.news.fragment.SubscriptionNewsFragment;
import com.ralvador.news.fragment.WaterfallMainFragment;
import com.ralvador.news.fragment.WebFragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.start.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.ApiServer;

/** The news home shows the tabs of the server's menu and the first tab's pinned article, and each tab type opens its own page. */
@RunWith(RobolectricTestRunner.class)
// the start command's screen size, so the first tab's rows show under its match strip
@Config(instrumentedPackages = {"standin", "com.ralvador.news.start", "com.ralvador.news.adapter"}, qualifiers = "w411dp-h891dp")
public class NewsAdapterTest {

    // Runs once before the test, so the launched app gets its menu and first tab from these sample
    // files.
    @BeforeClass
    public static void serveSamples() throws Exception {
        ApiServer.start(new File("samples/api"));
    }

    // Searches depth-first for the first BaseNewsFragment and returns null if there is none. It
    // only descends into added fragments, because a fragment's child manager cannot be used before
    // it is attached.
    private static BaseNewsFragment home(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseNewsFragment) return (BaseNewsFragment) fragment;
            BaseNewsFragment inner = fragment.isAdded() ? home(fragment.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    // Each tab takes its id as the label suffix and an api path under localhost, so tabs in the
    // list differ only by id and type.
    private static TabsDbModel tab(String id, String type) {
        TabsDbModel tab = new TabsDbModel();
        tab.id = id;
        tab.label = "Tab " + id;
        tab.type = type;
        tab.api = "http://localhost/v1/tabs/" + id;
        return tab;
    }

    @Test
    public void theHomeShowsTheMenusTabsAndEachTypeOpensItsPage() throws Exception {
        Activity main = StartApp.launch(StartApp.startIntent("", ""));
        String shown = StartApp.describe(main);
        // The described screen is passed as the assertion message, so a failure shows what the
        // home displayed.
        assertTrue(shown, shown.contains("Headlines") && shown.contains("Transfers") && shown.contains("Following"));
        // the first tab's pinned article (fixed/getList)
        assertTrue(shown, shown.contains("Late goal settles the derby"));
        BaseNewsFragment home = home(((FragmentActivity) main).getSupportFragmentManager().getFragments());
        ViewPager2 pager = home.requireView().findViewById(R.id.base_news_pager);
        // The pager holds exactly the three tabs of the menu.
        assertEquals(3, pager.getAdapter().getItemCount());
        // Jumps to the third tab without animation, then idles the main looper so its page
        // fragment is created and resumed.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment following = null;
        // The resumed child is taken as the shown page, and if several are resumed the last one
        // found wins.
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) following = page;
        }
        assertEquals(SubscriptionNewsFragment.class, following.getClass());

        // Every type the menu may name, and a tab whose second-level tabs show the selected one.
        List<TabsDbModel> tabs = new ArrayList<>();
        // Index i gets tab id i + 1, so the parent tab with id 20 lands at index 10, after the ten
        // typed tabs.
        String[] types = {"", "feed", "basement", "dsite", "group", "h5", "full_video", "douyin", "community", "waterfall"};
        for (int i = 0; i < types.length; i++) tabs.add(tab(String.valueOf(i + 1), types[i]));
        TabsDbModel parent = tab("20", "");
        parent.tab_list = new ArrayList<>(Arrays.asList(tab("21", "basement"), tab("22", "feed")));
        // The parent selects its second-level tab 22, whose type is feed. Its page must therefore
        // be the feed page, SubscriptionNewsFragment, not the basement one.
        parent.selected_id = 22;
        tabs.add(parent);
        // Built over home's child FragmentManager, the one that also holds the pager's pages,
        // starting at 0.
        NewsAdapter adapter = new NewsAdapter(home, home.getChildFragmentManager(), tabs, 0);
        // pages[i] is the class expected for types[i], and the final entry is for the parent tab.
        Class<?>[] pages = {NewsLatest2Fragment.class, SubscriptionNewsFragment.class, NewsModularFragment.class,
                DiLiFragment.class, BaseGroupFragment.class, WebFragment.class, NewsVideoListFragment.class,
                DouYinFragment.class, MainCommunityFragment.class, WaterfallMainFragment.class, SubscriptionNewsFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // The message names the type under test, or "second-level" for index 10, where types
            // has no entry.
            assertEquals(types.length > i ? types[i] : "second-level", pages[i], adapter.createFragment(i).getClass());
        }
    }
}
