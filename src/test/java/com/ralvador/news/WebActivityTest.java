package com.ralvador.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's web page screen loads the address it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** The first WebView under a view (the web screens' tests share it). */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensTheGivenPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://pages.example/help.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = findWebView(activity.getWindow().getDecorView());
        assertEquals("https://pages.example/help.html", shadowOf(web).getLastLoadedUrl());
        // the page has the room under its title bar (laid out at the next frame)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View page = activity.findViewById(R.id.frame_layout);
        assertTrue(page.getHeight() + " of " + activity.getWindow().getDecorView().getHeight(), page.getHeight() > activity.getWindow().getDecorView().getHeight() / 2);
    }
}
