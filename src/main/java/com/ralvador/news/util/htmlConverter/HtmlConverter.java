package com.ralvador.news.util.htmlConverter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * Turns HTML into styled text whose inline images are spans of the caller's choice.
 */
public class HtmlConverter {

    /** Makes the span an inline image of the text is drawn with. */
    public interface ImageSpanCreator {
        ImageSpan createImageSpan(Drawable drawable, String source);
    }

    /** The HTML as styled text; each img takes the getter's drawable inside the creator's span. */
    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter, ImageSpanCreator creator) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
        if (creator != null) {
            for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(creator.createImageSpan(span.getDrawable(), span.getSource()), start, end, flags);
            }
        }
        return text;
    }
}
