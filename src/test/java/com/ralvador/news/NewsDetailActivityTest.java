/*
 * Opens NewsDetailActivity in two ways against the test server and checks what it loads. Before
 * each test the info and detail paths for article 91001 are answered. The first test builds the
 * headlines feed fragment in a host activity, waits until article 91001 is among its rows and taps
 * it. It builds the detail screen from the started intent and waits for both the template page and
 * the comment count, then presses like and share. The second test opens the screen from an intent
 * carrying only a numeric id.
 */
package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.ImageLoader;
import com.ralvador.library.ui.view.SimpleCommentsTitleView;
import com.ralvador.news.fragment.NewsLatest2Fragment;
import com.ralvador.news.model.db.TabsDbModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.AppUtils;
import com.renvato.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.MainLooper;
import standin.ServerTest;

/** The article page opened from a feed item or a link: its page in the bridge web view, comment count, like and share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class NewsDetailActivityTest extends ServerTest {

    @Before
    public void articleOnTheServer() {
        AppUtils.init(RuntimeEnvironment.getApplication());
        ImageLoader.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir());
        // The template URL points back at the test server, and comments_total 48 becomes the "48
        // comments" label checked later.
        server.answer("/articles/info/91001", 200, "{\"id\":\"91001\",\"title\":\"Derby\",\"description\":\"Late equaliser\","
                + "\"template\":\"" + server.url() + "/article/template.html\",\"comments_total\":48,\"show_comments\":true}");
        // is_up 0 gives the article as not yet liked before the like click.
        server.answer("/v2/article/detail/91001", 200, "{\"code\":0,\"data\":{\"is_up\":0}}");
    }

    private static NewsDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    private static String page(NewsDetailActivity activity) {
        // The web view is the layout's first child; its shadow returns the last URL asked for, as
        // no page really loads.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview_layout)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The index of article 91001 among the feed's rows, -1 while not listed. */
    private static int articleIndex(ListView list) {
        // The wrapped adapter leaves out the header, so i counts feed rows only.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // String.valueOf turns the row's id into text whatever its type, so it matches "91001"
            // either way.
            if (row instanceof NewsGsonModel && "91001".equals(String.valueOf(((NewsGsonModel) row).getId()))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theFeedsFirstArticleOpensItsTemplatePageCommentsLikeAndShare() throws Exception {
        // The index path is answered with an empty array, so that request succeeds with no
        // content.
        server.answer("/data/index", 200, "[]");
        // One article is the only feed row, so it is the one the test taps.
        server.answer("/v1/tabs/1", 200, "{\"data\":{\"articles\":[{\"id\":91001,\"title\":\"Derby\",\"extend\":[\"cover\"]}]}}");
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabsDbModel tab = new TabsDbModel();
        tab.id = "1";
        tab.label = "Headlines";
        tab.api = server.url() + "/v1/tabs/1";
        NewsLatest2Fragment feed = NewsLatest2Fragment.newInstance(tab, 0);
        // The hint is set before the commit, so the fragment starts out visible to the user.
        feed.setUserVisibleHint(true);
        // commitNow attaches the fragment at once, so its view exists on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        ListView list = feed.getView().findViewById(R.id.latest_news_listdata);
        MainLooper.await(() -> articleIndex(list) >= 0);
        // The feed's rows sit one below the list's positions (its pull header).
        list.performItemClick(null, articleIndex(list) + 1, 0);
        // The start is recorded on the host activity, because the fragment starts the detail
        // screen through that activity.
        Intent tapped = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), tapped.getComponent().getClassName());

        NewsDetailActivity activity = open(tapped);
        SimpleCommentsTitleView title = activity.findViewById(R.id.simple_title_view);
        // The page and the info (comment count) come from two requests, in either order.
        MainLooper.await(() -> (server.url() + "/article/template.html").equals(page(activity))
                && "48 comments".contentEquals(title.getCommentTextView().getText()));
        assertEquals(server.url() + "/article/template.html", page(activity));
        assertEquals("48 comments", String.valueOf(title.getCommentTextView().getText()));

        activity.findViewById(R.id.news_like).performClick();
        // The like posts to v2/article/up/91001, and the wait polls until a body is seen there.
        MainLooper.await(() -> server.written("/v2/article/up/91001") != null);
        assertNotNull(server.written("/v2/article/up/91001"));

        activity.findViewById(R.id.news_detail_top_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ralvador.news.SocialShareActivity", share.getComponent().getClassName());
        // The share screen gets the article id as a string extra.
        assertEquals("91001", share.getStringExtra("id"));
    }

    @Test
    public void aLinkOrPushGivesTheIdAsANumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        // A link or push passes the id as a long under NEWS_ID_KEY instead of a parcelled model,
        // and the screen must still load the same template page.
        intent.putExtra("NEWS_ID_KEY", 91001L);
        NewsDetailActivity activity = open(intent);
        MainLooper.await(() -> (server.url() + "/article/template.html").equals(page(activity)));
        assertEquals(server.url() + "/article/template.html", page(activity));
    }
}
