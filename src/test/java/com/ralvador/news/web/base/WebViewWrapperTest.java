/*
 * Loads a page from the test server through WebViewWrapper and replays the page's bridge calls. It
 * does this by invoking the JavaScript interface that BridgeWebView registers, then idling the
 * main looper so queued work runs. The wrapper wraps a NestedJsBridgeWebView, a container and a
 * page made by pageOf, and plugins reach it through a WebPluginFactory. The tests check the loaded
 * URL and its Origin header, that forbidMove reports only an is_forbid of true, and that nothing
 * true is reported once the activity has finished.
 */
package com.ralvador.news.web.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.ralvador.news.AppPage;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.view.NestedJsBridgeWebView;
import com.ralvador.news.web.plugins.ForbidMovePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ServerTest;

/** A page of the server opens in the web view wrapper, and the page's bridge calls reach its plugins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "standin")
public class WebViewWrapperTest extends ServerTest {
    /** A plain page of the given activity, as a web screen would hand the wrapper. */
    public static AppPage pageOf(Activity activity) {
        // Lifecycle observers are dropped and each header map starts empty; startActivity goes to
        // the real activity, so its shadow records what is started.
        return new AppPage() {
            public void addLifeCycleObserve(LifecycleObserver observer) { }
            public void removeLifeCycleObserve(LifecycleObserver observer) { }
            public Activity getActivity() { return activity; }
            public Map<String, String> getHeader() { return new HashMap<>(); }
            public String getScheme() { return "ralvador://web"; }
            public String getPageSpecificName() { return "web"; }
            public void startActivity(Intent intent) { activity.startActivity(intent); }
        };
    }

    /** What the page's script does: WebViewJavascriptBridge.callHandler(name, data). */
    public static void pageCalls(NestedJsBridgeWebView web, String name, String json) throws Exception {
        // Fetches the object registered under BridgeWebView.NATIVE_NAME, which page script calls,
        // and reaches its send method by reflection; setAccessible allows the call even where
        // access checks would refuse it.
        Object bridge = shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME);
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, name, json, "");
        // Idling the main looper lets any work posted to it finish before the assertions read the
        // plugin's results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheServerPageAndRunsThePluginThePageCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedJsBridgeWebView web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), pageOf(activity), null);
        List<Boolean> forbid = new ArrayList<>();
        // The plugin's listener appends each reported forbid value to the list.
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper())
                .addPlugin(new ForbidMovePlugin(wrapper, wrapper.getPageHelper(), forbid::add)));

        String page = server.url() + "/h5/match/data.html";
        wrapper.loadUrl(page, null);
        // startsWith is used because the loaded URL may carry more than the given page address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page));
        // The Origin header sent with the load is the API host, not the test server's address.
        assertEquals(ApiConfig.Endpoints.API_HOST, shadowOf(web).getLastAdditionalHttpHeaders().get("Origin"));

        pageCalls(web, "forbidMove", "{\"is_forbid\":true}");
        // This call sends no is_forbid and must report nothing, so the list holds a single entry,
        // true.
        pageCalls(web, "forbidMove", "{}");
        assertEquals(1, forbid.size());
        assertTrue(forbid.get(0));
    }

    @Test
    public void aPluginStopsOnceThePageActivityIsGone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedJsBridgeWebView web = new NestedJsBridgeWebView(activity);
        WebViewWrapper wrapper = new WebViewWrapper(web, new FrameLayout(activity), pageOf(activity), null);
        List<Boolean> forbid = new ArrayList<>();
        wrapper.setPluginFactory(new WebPluginFactory(wrapper, wrapper.getPageHelper())
                .addPlugin(new ForbidMovePlugin(wrapper, wrapper.getPageHelper(), forbid::add)));
        // The activity finishes before the call; afterwards the plugin must not report true,
        // though the assertion would still pass if it reported false.
        activity.finish();
        pageCalls(web, "forbidMove", "{\"is_forbid\":true}");
        assertFalse(forbid.contains(true));
    }
}
