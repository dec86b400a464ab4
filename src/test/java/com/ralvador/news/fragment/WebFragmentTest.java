package com.ralvador.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ralvador.news.WebActivity;
import com.ralvador.news.web.base.WebViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The web page screen shows its page in the app's bridge web view, and the page's title reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Test
    public void thePageLoadsInTheBridgeWebViewAndItsTitleReachesTheScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://pages.example/help.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebFragment) {
                fragment = (WebFragment) f;
            }
        }

        WebViewWrapper wrapper = fragment.getWebViewWrapper();
        assertEquals("https://pages.example/help.html", wrapper.getCurrentUrl());
        assertEquals("https://pages.example/help.html", shadowOf(wrapper.getWebView()).getLastLoadedUrl());

        List<String> titles = new ArrayList<>();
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
        shadowOf(wrapper.getWebView()).getWebChromeClient().onReceivedTitle(wrapper.getWebView(), "Help centre");
        assertEquals(1, titles.size());
        assertEquals("Help centre", titles.get(0));
    }
}
