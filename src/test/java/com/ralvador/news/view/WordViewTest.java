/*
 * Runs one scenario against both WordView and PKWordView. The content has a single placeholder
 * that appears twice, and the callback makes a plain View for each image placeholder and a
 * TextView for each text piece. Reading the TextView children in order must give only the three
 * pieces around the placeholders. This means neither view may leave the raw token in its text when
 * the token repeats.
 */
package com.ralvador.news.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The post body: the content split at its placeholders into text and picture views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WordViewTest {

    @Test
    public void aPlaceholderGivenTwiceShowsNoRawTokenInTheText() {
        Application app = RuntimeEnvironment.getApplication();
        WordView view = new WordView(app);
        // The placeholder list is passed as a mutable ArrayList rather than the fixed-size list
        // that Arrays.asList returns.
        view.setData("ab[p1]cd[p1]ef", new ArrayList<>(Arrays.asList("[p1]")), null, null, null, new WordView.WordViewCallBack() {
            // Image views are plain Views, not TextViews, so the filter below skips them and only
            // text pieces are compared; the remaining callbacks return null.
            public View addImageView(String placeholder) { return new View(app); }
            public View addTextView(String content) { TextView text = new TextView(app); text.setText(content); return text; }
            public View addImageViewInEnd(int position, int index) { return null; }
            public View addVideoView(String content) { return null; }
            public View addVideoViewInEnd(int position) { return null; }
        });

        List<String> texts = new ArrayList<>();
        // Walks the children in layout order; for "ab[p1]cd[p1]ef" the expected texts are "ab",
        // "cd", "ef".
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) view.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("ab", "cd", "ef"), texts);
    }

    @Test
    public void theMatchPostBodyShowsNoRawTokenForAPlaceholderGivenTwice() {
        Application app = RuntimeEnvironment.getApplication();
        PKWordView view = new PKWordView(app);
        // Same input and callback shape as above, this time for the match post body.
        view.setData("ab[p1]cd[p1]ef", new ArrayList<>(Arrays.asList("[p1]")), null, null, null, new PKWordView.PKWordViewCallBack() {
            public View addImageView(String placeholder) { return new View(app); }
            public View addTextView(String content) { TextView text = new TextView(app); text.setText(content); return text; }
            public View addImageViewInEnd(int position, int index) { return null; }
            public View addVideoView(String content) { return null; }
            public View addVideoViewInEnd(int position) { return null; }
        });

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) view.getChildAt(i)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("ab", "cd", "ef"), texts);
    }
}
