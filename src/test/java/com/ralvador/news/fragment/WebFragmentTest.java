/*
 * Opens WebActivity with a url extra, idles the main looper, and takes the WebFragment it added.
 * Tests then drive the web view's chrome client, or send page calls through
 * WebViewWrapperTest.pageCalls, and check what reaches the screen. The title and menu items arrive
 * through an OnTitleChangeListener set on the fragment, the visitor sign-in call shows up as the
 * latest dialog, and the score event appears in the log under the EventTracker tag. No server is
 * involved, and a page counts as loaded only as far as Robolectric's web view records it.
 */
package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralvador.news.WebActivity;
import com.ralvador.news.dialog.TouristLoginDialog;
import com.ralvador.news.web.base.WebViewWrapper;
import com.ralvador.news.web.base.WebViewWrapperTest;
import com.ralvador.news.web.model.ConfigMenuNavModel;
import com.renvato.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The web page screen shows its page in the app's bridge web view; the page's title and menu items reach the screen, and its calls reach the plugins the screen registered. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    /** The page screen's web fragment, as the screen opens it for that address. */
    private static WebFragment open(String url) {
        // The address goes in the url extra. The first test checks that it ends up as the
        // wrapper's current url and as the web view's last loaded url.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Runs the posted main-thread work, so the fragment transaction has completed before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment fragment = null;
        // Keeps the last WebFragment found, or returns null when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                fragment = (WebFragment) f;
            }
        }
        return fragment;
    }

    @Test
    public void thePageLoadsInTheBridgeWebViewAndItsTitleReachesTheScreen() {
        WebFragment fragment = open("https://pages.example/help.html");

        WebViewWrapper wrapper = fragment.getWebViewWrapper();
        assertEquals("https://pages.example/help.html", wrapper.getCurrentUrl());
        assertEquals("https://pages.example/help.html", shadowOf(wrapper.getWebView()).getLastLoadedUrl());

        List<String> titles = new ArrayList<>();
        // Only titleResult records anything; the show callbacks are left empty.
        fragment.setOnTitleChangeListener(new WebFragment.OnTitleChangeListener() {
            @Override
            public void titleResult(String title) {
                titles.add(title);
            }

            @Override
            public void showTitleBar(boolean visible) {
            }

            @Override
            public void showShareIcon(boolean visible) {
            }

            @Override
            public void showCloseIcon(boolean visible) {
            }
        });
        // Simulates the chrome client receiving a title, which is expected to reach the listener
        // exactly once.
        shadowOf(wrapper.getWebView()).getWebChromeClient().onReceivedTitle(wrapper.getWebView(), "Help centre");
        assertEquals(1, titles.size());
        assertEquals("Help centre", titles.get(0));
    }

    @Test
    public void thePagesMenuItemsReachTheScreensTitleBar() throws Exception {
        WebFragment fragment = open("https://pages.example/group.html");
        List<ConfigMenuNavModel> shown = new ArrayList<>();
        fragment.setOnTitleChangeListener(new WebFragment.OnTitleChangeListener() {
            @Override
            public void titleAction(List<ConfigMenuNavModel> items) {
                shown.addAll(items);
            }

            @Override
            public void showTitleBar(boolean visible) {
            }

            @Override
            public void showShareIcon(boolean visible) {
            }

            @Override
            public void showCloseIcon(boolean visible) {
            }
        });
        // Delivers a configMenuNavigationItem call with one item, so the listener should receive
        // exactly that item, with text Join.
        WebViewWrapperTest.pageCalls(fragment.getWebViewWrapper().getWebContent(), "configMenuNavigationItem",
                "{\"items\":[{\"text\":\"Join\",\"type\":\"joinGroup\",\"handler\":\"onJoin\"}]}");
        assertEquals(1, shown.size());
        assertEquals("Join", shown.get(0).text);
    }

    @Test
    public void thePagesVisitorSignInCallShowsTheDialog() throws Exception {
        WebFragment fragment = open("https://pages.example/match.html");
        WebViewWrapperTest.pageCalls(fragment.getWebViewWrapper().getWebContent(), "touristLogin",
                "{\"title\":\"Sign in to vote\",\"data\":[{\"title\":\"Visitor\",\"type\":\"tourist_login\"}]}");
        // The touristLogin call's title field is expected to appear in the dialog's title view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TouristLoginDialog);
        assertEquals("Sign in to vote", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void thePagesPlayerScoreEventIsReported() throws Exception {
        WebFragment fragment = open("https://pages.example/score.html");
        WebViewWrapperTest.pageCalls(fragment.getWebViewWrapper().getWebContent(), "matchPlayerScoreEventTracking",
                "{\"segment\":\"player\",\"itemId\":\"55\",\"event\":\"rate_click\"}");
        // The tracker's log entries are joined into one string, which also serves as the failure
        // message.
        String logged = ShadowLog.getLogsForTag("EventTracker").toString();
        assertTrue(logged, logged.contains("itemId=55") && logged.contains("event=rate_click"));
    }
}
