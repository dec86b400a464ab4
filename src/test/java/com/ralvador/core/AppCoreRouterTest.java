/*
 * Checks that AppContextHolder's static scheme and web-page helpers hand their work to the
 * RouterProxy last set on the AppCore singleton, and drop it when none is set. A recording proxy
 * logs only the two calls under test. The test then checks that AppContextHolder and CoreApp both
 * return that same proxy instance. AppCore is process-wide, so the proxy is cleared before and
 * after the test; later tests then start with no router.
 */
package com.ralvador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppCoreRouterTest {

    @Test
    public void linksAndPagesGoThroughTheRouterProxyTheAppSet() {
        // Only tryToOpenScheme and openWebActivity record anything, and every other method is a
        // no-op. The list therefore shows exactly which calls were forwarded and in what order.
        final List<String> calls = new ArrayList<>();
        AppCore.RouterProxy proxy = new AppCore.RouterProxy() {
            public void tryToOpenScheme(Context c, String scheme, String bundle) { calls.add("scheme:" + scheme + ":" + bundle); }
            public void showPersonalInfoCenter(Context c, String uid, String pn, String pid, String pcon) { }
            public Intent getMallManagerCommentActivityIntentForResult(Context c) { return null; }
            public Intent getThreadCreateIntent(Context c) { return null; }
            public Intent getMallCommentActivity(Context c) { return null; }
            public int getLauncherId() { return 0; }
            public void openMainPageToMall(Context c) { }
            public void openNewsDetailActivity(Activity a, String url, boolean isShowComment) { }
            public void handleOkHttp(Context c, OkHttpClient.Builder builder) { }
            public void openWebActivity(Context c, String url, String type) { calls.add("web:" + url); }
            public void openMainPageToOrderList(Context c, int type) { }
        };
        Context context = RuntimeEnvironment.getApplication();

        // With no proxy set, both helpers must do nothing and not throw. An empty list proves
        // neither call reached a router.
        AppCore.getInstance().setRouterProxy(null);
        AppContextHolder.openScheme(context, "ralvador://news/1");
        AppContextHolder.openUrl(context, "https://m.example.com");
        assertEquals(0, calls.size());

        AppCore.getInstance().setRouterProxy(proxy);
        assertSame(proxy, AppContextHolder.getInstance().getNavigator());
        assertSame(proxy, CoreApp.getInstance().getWebNavigator());
        AppContextHolder.openScheme(context, "ralvador://news/1");
        AppContextHolder.openUrl(context, "https://m.example.com");
        // openScheme passes no bundle, so the third field of the recorded scheme entry is the
        // string "null".
        assertEquals("[scheme:ralvador://news/1:null, web:https://m.example.com]", calls.toString());
        AppCore.getInstance().setRouterProxy(null);
    }
}
