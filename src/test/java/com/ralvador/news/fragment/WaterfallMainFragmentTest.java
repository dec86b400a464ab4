/*
 * Opens the waterfall tab fragment for a tab whose api points at the test server, and checks its
 * list in several cases. The waterfall style lays articles out in two columns, and next pages come
 * from each page's next link until an empty link ends the list. It also checks the insert notice
 * for an appended page and the empty view after a failed first load. open builds the tab record
 * and creates the fragment through the companion's newInstance, attaching it at once. The request
 * cache is keyed by the tab's address, so some tests clear it, and the failure tests set the
 * AppSettings cache flag before opening so they can see it cleared.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The "waterfall" feed tab, opened as the tab adapter creates it, lists its api's articles in two columns; next pages, the end and an empty answer. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class WaterfallMainFragmentTest extends ServerTest {

    /**
     * An empty next string marks the last page. The id is written as a quoted string here.
     */
    private static String page(String next, int id, String title) {
        return "{\"data\":{\"next\":\"" + next + "\",\"articles\":[{\"id\":\"" + id + "\",\"title\":\"" + title + "\"}]}}";
    }

    /**
     * Tests the TextView match first, then descends into groups, giving the same result as the
     * other files' shows.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * feedStyle is the only input the tests vary: waterfall in the two-column and empty-view
     * tests, normal in the paging ones.
     */
    private WaterfallMainFragment open(String feedStyle) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        TabsDbModel tab = new TabsDbModel();
        tab.id = "5";
        tab.label = "Fans";
        tab.type = "waterfall";
        tab.feed_style = feedStyle;
        tab.api = server.url() + "/v1/tabs/5";
        // Creates the fragment through the companion object, and commitNow attaches it
        // synchronously, so getView works as soon as open returns.
        WaterfallMainFragment page = WaterfallMainFragment.Companion.newInstance(tab, 0, 0, "second");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void theWaterfallTabListsItsArticlesInTwoColumns() throws Exception {
        server.answer("/v1/tabs/5", 200, page("", 501, "Away end: the view from row Z"));
        WaterfallMainFragment page = open("waterfall");
        MainLooper.await(() -> shows(page.getView(), "Away end: the view from row Z"));
        assertTrue(shows(page.getView(), "Away end: the view from row Z"));
        RecyclerView list = page.getView().findViewById(R.id.latest_news_listdata);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void nextPagesFollowTheNextLinkUntilTheListEnds() throws Exception {
        server.answer("/v1/tabs/5", 200, page(server.url() + "/v1/tabs/5/more", 501, "First page"));
        server.answer("/v1/tabs/5/more", 200, page("", 502, "Second page"));
        WaterfallMainFragment page = open("normal");
        RecyclerView list = page.getView().findViewById(R.id.latest_news_listdata);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // the server's first page, not a copy an earlier test left under the tab's id
        MainLooper.await(() -> adapter.getCount() == 1 && "First page".equals(adapter.getData().get(0).title));

        // The first call follows the first page's next link to the second page.
        page.onLoadMore();
        MainLooper.await(() -> adapter.getCount() == 2);
        // A count still at 1 means the first call had no effect, so it is repeated once below.
        if (adapter.getCount() == 1) {
            // the first page's request was still running, and a load waits for it: ask again
            page.onLoadMore();
            MainLooper.await(() -> adapter.getCount() == 2);
        }
        assertEquals("Second page", adapter.getData().get(1).title);

        // The second page's next link is empty, so this call is expected to end paging: load-more
        // state 3 and no new row.
        page.onLoadMore();
        MainLooper.await(() -> adapter.getLoadMoreState() == 3);
        assertEquals(3, adapter.getLoadMoreState());
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aNextPageIsReportedAsRowsInsertedWhereTheFooterWas() throws Exception {
        server.answer("/v1/tabs/5", 200, page(server.url() + "/v1/tabs/5/more", 501, "First page"));
        server.answer("/v1/tabs/5/more", 200, page("", 502, "Second page"));
        WaterfallMainFragment page = open("normal");
        NewsListAdapter adapter = (NewsListAdapter) page.getView().<RecyclerView>findViewById(R.id.latest_news_listdata).getAdapter();
        MainLooper.await(() -> adapter.getCount() == 1 && "First page".equals(adapter.getData().get(0).title));
        // The observer is registered only after the first page shows, so it records only the next
        // page's notices, each as start+count.
        java.util.List<String> notices = new java.util.ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                notices.add(start + "+" + count);
            }
        });

        page.onLoadMore();
        MainLooper.await(() -> adapter.getCount() == 2);
        if (adapter.getCount() == 1) {
            page.onLoadMore();
            MainLooper.await(() -> adapter.getCount() == 2);
        }
        // The notice may come after the count changes, so this waits for at least one.
        MainLooper.await(() -> !notices.isEmpty());
        // no kept first page for a later test
        com.ralvador.library.perseus.compat.GsonRequest.removeCache(server.url() + "/v1/tabs/5");
        // the second page's row takes the footer's place, and the footer moves below it
        assertEquals("[1+1]", notices.toString());
    }

    @Test
    public void aFailedFirstPageWithNothingShownShowsTheEmptyViewAndForgetsTheTabsCache() throws Exception {
        server.answer("/v1/tabs/5", 500, "{}");
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Marks the tab as cached before opening, so the failed load has a flag to clear.
        AppSettings.instance.setCacheState(context, "5", true);
        WaterfallMainFragment page = open("waterfall");
        MainLooper.await(() -> !AppSettings.instance.hasCache(context, "5"));
        assertFalse(AppSettings.instance.hasCache(context, "5"));
        // With nothing loaded, the empty view is showing and the adapter reports no items at all.
        assertTrue(findEmpty(page.getView()).isShowing());
        assertEquals(0, page.getView().<RecyclerView>findViewById(R.id.latest_news_listdata).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshAfterAFailedFirstPageLoadsTheArticles() throws Exception {
        server.answer("/v1/tabs/5", 500, "{}");
        // no kept copy of the tab's first page from an earlier test
        com.ralvador.library.perseus.compat.GsonRequest.removeCache(server.url() + "/v1/tabs/5");
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        AppSettings.instance.setCacheState(context, "5", true);
        WaterfallMainFragment page = open("normal");
        // Waits for the failed load to end, seen as the cache flag going off, before the server is
        // given a good answer.
        MainLooper.await(() -> !AppSettings.instance.hasCache(context, "5"));
        server.answer("/v1/tabs/5", 200, page("", 503, "Back online"));
        // onRefresh requests the first page again, which is now answered with article 503.
        page.onRefresh();
        MainLooper.await(() -> shows(page.getView(), "Back online"));
        assertTrue(shows(page.getView(), "Back online"));
    }

    /**
     * Depth-first search that returns the first EmptyView found, or null when the tree has none.
     */
    private static EmptyView findEmpty(View view) {
        if (view instanceof EmptyView) {
            return (EmptyView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EmptyView found = findEmpty(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
