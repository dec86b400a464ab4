/*
 * Hosts GameMainPagerFragment in a plain FragmentActivity and checks what it builds from the
 * /app/start answer. Each channel there becomes a ViewPager page, and each channel's api URL
 * points back at server.url(), so the page's article request reaches the same server. The tests
 * attach the fragment with commitNow and wait for the pager's adapter to reach the expected page
 * count. Two of them then wait for the first child page's XListView to hold the expected rows,
 * counted by rows. The failure test answers /app/start with 500 and checks that the pager is
 * hidden and empty.
 */
package com.ralvador.game.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.ralvador.game.R;
import com.ralvador.news.view.XListView;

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

/** The game centre: the server's channels become pages, and a channel's page lists its articles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class GameMainPagerFragmentTest extends ServerTest {
    @Before
    public void setUp() {
        com.ralvador.core.ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
    }

    /**
     * Counts only data rows: the adapter's count minus the list's header and footer views. It
     * returns 0 while no adapter is set, so await conditions can call it before the list is bound.
     */
    private static int rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsTheChannelsAndTheFirstChannelsArticles() throws Exception {
        // Two channels, each with an absolute api URL. Their titles become the page titles, and
        // page 1 is "New".
        server.answer("/app/start", 200, "{\"code\":0,\"data\":{\"channels\":["
                + "{\"channel_id\":1,\"title\":\"Hot\",\"api\":\"" + server.url() + "/game/feed/1\"},"
                + "{\"channel_id\":2,\"title\":\"New\",\"api\":\"" + server.url() + "/game/feed/2\"}]}}");
        // The first channel's feed has two articles and an empty live value, so two data rows are
        // expected on its page.
        server.answer("/game/feed/1", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"live\":\"\",\"articles\":["
                + "{\"id\":11,\"title\":\"Patch notes\"},{\"id\":12,\"title\":\"Finals tonight\"}]}}");
        // The second channel's feed has no articles. Only the first page's rows are asserted.
        server.answer("/game/feed/2", 200, "{\"code\":0,\"data\":{\"live\":\"\",\"articles\":[]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameMainPagerFragment fragment = GameMainPagerFragment.newInstance("0");
        // commitNow attaches the fragment at once, so getView is non-null right after it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        MainLooper.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("New", pager.getAdapter().getPageTitle(1).toString());
        // Takes the first fragment in the child manager as the first channel's page, built as a
        // GameFeedListFragment.
        Fragment page = fragment.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof GameFeedListFragment);
        XListView list = page.getView().findViewById(R.id.latest_news_listdata);
        // Two articles in the answer mean two rows once header and footer views are taken off.
        MainLooper.await(() -> rows(list) == 2);

        assertEquals(2, rows(list));
    }

    @Test
    public void aChannelPageWithNoLiveShowsItsArticles() throws Exception {
        server.answer("/app/start", 200, "{\"code\":0,\"data\":{\"channels\":["
                + "{\"channel_id\":3,\"title\":\"Esports\",\"api\":\"" + server.url() + "/game/feed/3\"}]}}");
        // This feed omits the live key altogether, the case this test is named for. Its one
        // article should still be listed.
        server.answer("/game/feed/3", 200, "{\"code\":0,\"data\":{\"next\":\"\",\"articles\":["
                + "{\"id\":11,\"title\":\"Patch notes\"}]}}");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameMainPagerFragment fragment = GameMainPagerFragment.newInstance("0");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewPager pager = fragment.getView().findViewById(R.id.view_pager);
        MainLooper.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        XListView list = fragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.latest_news_listdata);
        MainLooper.await(() -> rows(list) == 1);

        assertEquals(1, rows(list));
    }

    @Test
    public void noChannelsShowsTheErrorWhenTheServerFails() throws Exception {
        // The start request fails, so no channels are produced.
        server.answer("/app/start", 500, "{\"message\":\"down\"}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GameMainPagerFragment fragment = GameMainPagerFragment.newInstance("0");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View pager = fragment.getView().findViewById(R.id.view_pager);
        // The wait ends once a view with id refresh is in the fragment, which this test takes as
        // the sign that the failure was handled.
        MainLooper.await(() -> fragment.getView().findViewById(R.id.refresh) != null);

        // After a failed start the pager is made INVISIBLE, not GONE, and its adapter holds no
        // pages.
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(0, ((ViewPager) pager).getAdapter().getCount());
    }
}
