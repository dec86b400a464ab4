/*
 * Opens the roll-ball page with a URL extra, finds its WebView, and checks both the load and the
 * Origin header it sent. The page's WebViewClient is then handed a tab link, and the
 * TabSwitchEvent this posts on the default EventBus is caught.
 */
package com.ralvador.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralvador.news.WebActivityTest;
import com.ralvador.news.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The roll-ball page loads its address in a web view, and a "tab://" link asks the match screen for that tab and closes the page. */
@RunWith(RobolectricTestRunner.class)
public class MatchRollBallWebActivityTest {

    /**
     * Subscriber for the tab event. The greenrobot EventBus finds the public onEvent method by its
     * name, and each tab requested is recorded.
     */
    public static class TabCatcher {
        final List<String> tabs = new ArrayList<>();

        public void onEvent(TournamentDetailActivity.TabSwitchEvent event) {
            tabs.add(event.tab);
        }
    }

    @Test
    public void loadsThePageAndATabLinkSwitchesTheMatchTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchRollBallWebActivity.class)
                .putExtra("url", "https://pages.example/rollball.html");
        MatchRollBallWebActivity activity = Robolectric.buildActivity(MatchRollBallWebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = WebActivityTest.findWebView(activity.getWindow().getDecorView());
        assertEquals("https://pages.example/rollball.html", shadowOf(web).getLastLoadedUrl());
        // The load is expected to carry an Origin header equal to the app's configured server
        // origin.
        assertEquals(AppConfig.ServerConfig.origin, shadowOf(web).getLastAdditionalHttpHeaders().get("Origin"));

        TabCatcher catcher = new TabCatcher();
        // The catcher is registered only around the link, and finally unregisters it even if the
        // assertion fails, so the shared default bus never keeps it.
        EventBus.getDefault().register(catcher);
        try {
            // A true result means the web view does not load the link itself.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tab://odds"));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        assertEquals(1, catcher.tabs.size());
        assertEquals("odds", catcher.tabs.get(0));
        assertTrue(activity.isFinishing());
    }
}
