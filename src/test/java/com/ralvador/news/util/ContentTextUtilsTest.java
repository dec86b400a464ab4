/*
 * Checks setFoldableContent and its media variant on a TextView. Text longer than the limit is cut
 * and followed by "... Expand" in state 0, and shown whole with "Collapse" in state 1. Short text
 * is shown whole, with each media label appended as its own clickable span.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentTextUtilsTest {

    /**
     * A shared toggle span; the tests find where it landed with getSpanStart, which gives -1 when
     * the span is not attached.
     */
    private final ClickableSpan toggle = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }
    };

    @Test
    public void longTextFoldsWithExpandAndOpensWithCollapse() {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);
        // With limit 4 and state 0, "abcdefghij" keeps only "abcd", then "... " and the toggle
        // label.
        ContentTextUtils.setFoldableContent(app, view, "abcdefghij", 4, toggle, 0);
        assertEquals("abcd... Expand", view.getText().toString());
        Spanned folded = (Spanned) view.getText();
        // The span starts at 8, that is 4 kept characters plus the 4 of "... ", so it covers only
        // the word Expand.
        assertEquals(8, folded.getSpanStart(toggle));

        // The same text and limit with state 1 shows the full text followed by " Collapse".
        ContentTextUtils.setFoldableContent(app, view, "abcdefghij", 4, toggle, 1);
        assertEquals("abcdefghij Collapse", view.getText().toString());
    }

    @Test
    public void shortTextShowsWholeWithMediaLinksAfterIt() {
        Application app = RuntimeEnvironment.getApplication();
        TextView view = new TextView(app);
        ClickableSpan picture = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
        };
        ContentTextUtils.setFoldableContentWithMedia(app, view, "hi", 80, toggle, 0,
                new String[]{"[2 pictures]"}, new ClickableSpan[]{picture});
        // "hi" is within the limit of 80, so it is shown whole, then a space, then the media
        // label.
        assertEquals("hi [2 pictures]", view.getText().toString());
        // The picture span starts at 3, right after "hi ", and the toggle is not attached because
        // nothing was folded.
        assertEquals(3, ((Spanned) view.getText()).getSpanStart(picture));
        assertEquals(-1, ((Spanned) view.getText()).getSpanStart(toggle));
    }
}
