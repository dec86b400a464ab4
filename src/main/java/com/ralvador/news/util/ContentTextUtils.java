package com.ralvador.news.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ralvador.news.R;
import com.ralvador.news.preload.DataPreloader;

/**
 * Sets user-written texts (posts, comments, quotes) on views: emoji codes become pictures, a text
 * longer than its limit is folded with a tappable Expand/Collapse link (openStatus 0 folded, 1
 * open), and media labels ("[picture]", "[video]") can follow it as links of their own.
 */
public class ContentTextUtils {

    /** The text with its emoji codes as pictures; null shows empty. */
    public static void setContentText(TextView view, String content) {
        if (view == null) {
            return;
        }
        view.setText(DataPreloader.instance.withEmoji(view, content == null ? "" : content));
    }

    public static void setContentText(Context context, TextView view, String content) {
        setContentText(view, content);
    }

    public static void setContent(Context context, TextView view, String content) {
        setContentText(view, content);
    }

    /**
     * The text cut to maxLength with "..." and label after it when longer; the label is not a link
     * of its own, a tap goes to the view's listener.
     */
    public static void setCollapsibleText(Context context, TextView view, String content, int maxLength, String label) {
        if (view == null) {
            return;
        }
        String text = content == null ? "" : content;
        if (maxLength <= 0 || text.length() <= maxLength) {
            setContentText(view, text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                DataPreloader.instance.withEmoji(view, text.substring(0, maxLength) + "..."));
        if (!TextUtils.isEmpty(label)) {
            int start = builder.length();
            builder.append(label);
            builder.setSpan(new android.text.style.ForegroundColorSpan(view.getLinkTextColors().getDefaultColor()),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(builder);
    }

    /** A text folded at maxLength, with the toggle link when longer. */
    public static void setFoldableContent(Context context, TextView view, String content, int maxLength,
                                          ClickableSpan toggle, int openStatus) {
        setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, null, null);
    }

    /**
     * The same, with each of texts after it as a link made by the span at the same index; a
     * missing span leaves its text plain.
     */
    public static void setFoldableContentWithMedia(Context context, TextView view, String content, int maxLength,
                                                   ClickableSpan toggle, int openStatus, String[] texts, ClickableSpan[] spans) {
        if (view == null) {
            return;
        }
        String text = content == null ? "" : content;
        boolean folds = maxLength > 0 && text.length() > maxLength;
        String shown = folds && openStatus == 0 ? text.substring(0, maxLength) + "..." : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(DataPreloader.instance.withEmoji(view, shown));
        boolean links = false;
        if (folds) {
            String label = view.getResources().getString(openStatus == 0 ? R.string.open : R.string.close);
            links |= appendLink(builder, label, toggle);
        }
        if (texts != null) {
            for (int i = 0; i < texts.length; i++) {
                if (!TextUtils.isEmpty(texts[i])) {
                    links |= appendLink(builder, texts[i], spans != null && i < spans.length ? spans[i] : null);
                }
            }
        }
        view.setText(builder);
        if (links) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static void setQuoteContent(Context context, TextView view, String content, int maxLength,
                                       ClickableSpan toggle, int openStatus) {
        setFoldableContent(context, view, content, maxLength, toggle, openStatus);
    }

    public static void setQuoteContentWithMedia(Context context, TextView view, String content, int maxLength,
                                                ClickableSpan toggle, int openStatus, String[] texts, ClickableSpan[] spans) {
        setFoldableContentWithMedia(context, view, content, maxLength, toggle, openStatus, texts, spans);
    }

    /** Appends " text", made a link by span when there is one; true when it is a link. */
    private static boolean appendLink(SpannableStringBuilder builder, String text, ClickableSpan span) {
        if (builder.length() > 0) {
            builder.append(' ');
        }
        int start = builder.length();
        builder.append(text);
        if (span == null) {
            return false;
        }
        builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }
}
