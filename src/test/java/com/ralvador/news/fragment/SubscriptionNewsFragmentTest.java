/*
 * Opens the subscription list fragment for a feed tab whose api points at the test server, and
 * waits until the first article's title is on screen. It then swaps the server's answer and posts
 * a RefreshEvent on the default EventBus, checking that the list reloads with the new article.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.model.db.TabsDbModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.MainLooper;
import standin.ServerTest;

/** The home page's "feed" tab lists the followed accounts' articles from the tab's api, and reloads when a follow changes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class SubscriptionNewsFragmentTest extends ServerTest {

    /** One article; prev is the link the list asks for newer articles on a refresh. */
    private static String articles(int id, String title) {
        // The id goes both into the article and into the prev link's after parameter, so
        // articles(7, ...) gives a prev link ending in after=7. The title is inserted without
        // escaping.
        return "{\"data\":{\"prev\":\"" + server.url() + "/v1/tabs/3?after=" + id + "\",\"articles\":[{\"id\":" + id
                + ",\"title\":\"" + title + "\",\"extend\":[\"cover\"]}]}}";
    }

    /**
     * The same exact-text search through the view tree as in the other page tests.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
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

    @Test
    public void theFeedTabListsTheFollowedAccountsArticlesAndReloadsOnAFollow() throws Exception {
        // Registered so that any request to this path gets an empty array.
        server.answer("/data/index", 200, "[]");
        server.answer("/v1/tabs/3", 200, articles(7, "Club account: training report"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageLoader.init(activity, activity.getCacheDir());
        TabsDbModel tab = new TabsDbModel();
        tab.id = "3";
        tab.label = "Following";
        tab.type = "feed";
        tab.api = server.url() + "/v1/tabs/3";
        SubscriptionNewsFragment page = SubscriptionNewsFragment.newInstance(tab, 0);
        // The fragment is marked visible before it is attached, and the load is awaited only after
        // commitNow.
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        MainLooper.await(() -> shows(page.getView(), "Club account: training report"));
        assertTrue(shows(page.getView(), "Club account: training report"));

        // The new answer is in place before the event is posted, so the reload it causes fetches
        // article 8.
        server.answer("/v1/tabs/3", 200, articles(8, "Newly followed: match preview"));
        // Posted on the default bus. The only check is that the new title then appears.
        EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(1, new NewsSubscriptionListModel(), true));
        MainLooper.await(() -> shows(page.getView(), "Newly followed: match preview"));
        assertTrue(shows(page.getView(), "Newly followed: match preview"));
    }
}
