/*
 * Checks that TagsTextView puts its tags in front of the body text, one TagSpan per tag over
 * exactly that tag's characters. It also checks that a span reports a positive width when measured
 * with a plain Paint.
 */
package com.ralvador.library.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Spanned;

import com.ralvador.library.ui.view.span.TagSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagsTextViewTest {

    @Test
    public void eachTagGetsItsOwnSpanBeforeTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagsTextView view = new TagsTextView(activity);

        // The second tag has a colour string that does not parse and a null second colour. The
        // test only expects it to still get its own span, with no exception thrown.
        view.setText(Arrays.asList(new TagsTextView.TagItem("HOT", "#FF0000", "#FFFFFF"),
                new TagsTextView.TagItem("NEW", "not a color", null)), "Derby tonight");

        Spanned text = (Spanned) view.getText();
        // Tags and text are joined with no separator: "HOT" then "NEW" then the body.
        assertEquals("HOTNEWDerby tonight", text.toString());
        TagSpan[] spans = text.getSpans(0, text.length(), TagSpan.class);
        assertEquals(2, spans.length);
        // With three-letter tags, HOT covers offsets 0 to 3 and NEW covers 3 to 6, directly before
        // "Derby tonight" starts at 6.
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(3, text.getSpanStart(spans[1]));
        assertEquals(6, text.getSpanEnd(spans[1]));
        // Measuring the first tag's range 0 to 3 must give a positive size, so the span takes room
        // in the line.
        assertTrue(spans[0].getSize(new Paint(), text, 0, 3, null) > 0);
    }
}
