/*
 * Builds the video page from VideoWebViewActivity.getIntent with a video id and makes it visible.
 * It idles the main looper so layout finishes, then requires the web layout's height to be
 * positive and equal to the content frame's height.
 */
package com.ralvador.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video page (ralvador://youku/<vid>): the web view that plays it fills the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoWebViewActivityTest {

    @Test
    public void theWebViewFillsTheScreen() {
        VideoWebViewActivity activity = Robolectric.buildActivity(VideoWebViewActivity.class,
                VideoWebViewActivity.getIntent(RuntimeEnvironment.getApplication(), "XMzA0")).setup().visible().get();
        // Idling runs posted layout passes so the heights read below are final.
        shadowOf(Looper.getMainLooper()).idle();
        View web = activity.findViewById(R.id.webview_layout);
        View content = activity.findViewById(android.R.id.content);

        // The message shows both heights when the check fails. The positive-height half keeps two
        // zero heights, from views never laid out, from passing as equal.
        assertTrue(web.getHeight() + " of " + content.getHeight(), web.getHeight() > 0 && web.getHeight() == content.getHeight());
    }
}
