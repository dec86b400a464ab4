package com.ralvador.news.util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvador.core.view.TextViewFixTouchConsume;

/**
 * Text of circle threads as the lists show it: titles and summaries as one plain line of text,
 * bodies as HTML with clickable links.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /**
     * A thread title for a view of the given text size: HTML entities decoded, line breaks folded
     * into spaces.
     */
    public static CharSequence formatTitle(String title, float textSize) {
        return formatText(title, textSize);
    }

    /** A summary line for a view of the given text size; tags are dropped and breaks folded. */
    public static CharSequence formatText(String text, float textSize) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String plain = Html.fromHtml(text).toString().replaceAll("\\s*\\n\\s*", " ").trim();
        return new SpannableStringBuilder(plain);
    }

    /** Shows HTML content with its links clickable; a touch beside a link reaches the row. */
    public static void setHtmlContent(TextView view, String html) {
        view.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html));
        view.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
    }
}
