/*
 * Drives the location news fragment against fixed server answers. The fragment is added to a bare
 * activity, and its RecyclerView adapter is read directly. The test waits until the adapter's
 * model list reaches the expected size, then checks titles. Location 0 and location 1 are answered
 * on different paths with two and one articles, so the count alone tells which answer is on screen
 * after setLocationPosition.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.core.ImageLoader;
import com.ralvador.module.news.R;
import com.ralvador.news.adapter.NewsListAdapter;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** Page 1 of the home pager lists its location's articles; the pager picking another location lists that one's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class DiLiFragmentTest extends ServerTest {

    @Test
    public void listsTheArticlesOfTheChosenLocation() throws Exception {
        // AppUtils and ImageLoader are set up before the fragment exists, because the plain
        // android.app.Application named in Config runs no app start-up of its own.
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        server.answer("/v2/dsite/list/0", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"articles\":["
                + "{\"id\":\"1\",\"title\":\"Derby tickets on sale\"},{\"id\":\"2\",\"title\":\"Academy final\"}]}}");
        server.answer("/v2/dsite/list/1", 200, "{\"code\":\"0\",\"data\":{\"next\":\"\",\"articles\":[{\"id\":\"3\",\"title\":\"Followed club news\"}]}}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiLiFragment fragment = DiLiFragment.newInstance(0, 0);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.latest_news_listdata);
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        // The wait is on the size because the answer arrives asynchronously; index 1 is the second
        // article of the location 0 answer.
        MainLooper.await(() -> adapter.getNewsGsonModels().size() == 2);
        assertEquals("Academy final", adapter.getNewsGsonModels().get(1).getTitle());

        // Position 1 must replace the list, not add to it: one row rather than 2 + 1 = 3 shows the
        // location 0 rows were cleared.
        fragment.setLocationPosition(1, "42");
        MainLooper.await(() -> adapter.getNewsGsonModels().size() == 1);
        assertEquals("Followed club news", adapter.getNewsGsonModels().get(0).getTitle());
    }
}
