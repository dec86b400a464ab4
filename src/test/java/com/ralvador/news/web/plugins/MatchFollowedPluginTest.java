/*
 * Checks that the "onMatchFollowed" page action toggles a match's followed state in two places:
 * the app's follow setting and the favourites table behind AppContentProvider. The page's
 * "followed" flag gives the state before the tap, so false leads to a follow and true to an
 * unfollow. setUp empties "followed_matches" and registers the content provider before the web
 * view is built, so both stores start empty and can be reached.
 */
package com.ralvador.news.web.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.util.AppSettings;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.base.WebPluginFactory;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page's "onMatchFollowed" call (a default plugin) follows a match it says is not followed, and unfollows one it says is. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchFollowedPluginTest {
    private NestedJsBridgeWebView web;

    @Before
    public void setUp() {
        AppSettings.saveString("followed_matches", "");
        // The provider is registered under the "com.ralvador.news" authority so that
        // DatabaseHelper's queries in the test reach it.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), WebViewWrapperTest.pageOf(activity), null);
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper()).addDefaultPlugins());
    }

    @Test
    public void followsAndThenUnfollowsTheMatch() throws Exception {
        WebViewWrapperTest.pageCalls(web, "onMatchFollowed", "{\"matchId\":42,\"followed\":false}");
        assertTrue(AppUtils.isMatchFollowed(42L));
        // The payload sends matchId as the JSON number 42, but the stored favourite's id reads
        // back as the string "42".
        assertEquals("42", DatabaseHelper.queryFavouriteList(web.getContext()).get(0).id);

        WebViewWrapperTest.pageCalls(web, "onMatchFollowed", "{\"matchId\":42,\"followed\":true}");
        assertFalse(AppUtils.isMatchFollowed(42L));
        // After the only followed match is unfollowed, the favourites query returns null rather
        // than an empty list.
        assertNull(DatabaseHelper.queryFavouriteList(web.getContext()));
    }
}
