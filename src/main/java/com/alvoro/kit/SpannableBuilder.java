package com.alvoro.kit;

import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

/**
 * Styles parts of a text: each call styles the first place where the part stands in the text
 * (a part that is not in the text is left alone); build gives the styled text.
 */
public class SpannableBuilder {

    private final String mText;
    private final SpannableString mSpannable;

    private SpannableBuilder(CharSequence text) {
        mText = text == null ? "" : text.toString();
        mSpannable = new SpannableString(mText);
    }

    public static SpannableBuilder create(CharSequence text) {
        return new SpannableBuilder(text);
    }

    public static SpannableBuilder of(CharSequence text) {
        return new SpannableBuilder(text);
    }

    private SpannableBuilder span(String part, Object span) {
        if (part == null || part.isEmpty()) {
            return this;
        }
        int start = mText.indexOf(part);
        if (start >= 0) {
            mSpannable.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableBuilder color(String part, int color) {
        return span(part, new ForegroundColorSpan(color));
    }

    public SpannableBuilder setColor(String part, int color) {
        return color(part, color);
    }

    /** The text size of the part, in dp when dip is true, else in pixels. */
    public SpannableBuilder size(String part, int size, boolean dip) {
        return span(part, new AbsoluteSizeSpan(size, dip));
    }

    public SpannableBuilder setTextSize(String part, int size, boolean dip) {
        return size(part, size, dip);
    }

    public SpannableBuilder align(String part, Layout.Alignment alignment) {
        return span(part, new AlignmentSpan.Standard(alignment));
    }

    public SpannableBuilder strikethrough(String part) {
        return span(part, new StrikethroughSpan());
    }

    /** Takes the styles off the part again. */
    public SpannableBuilder clearSpan(String part) {
        int start = part == null ? -1 : mText.indexOf(part);
        if (start >= 0) {
            for (Object span : mSpannable.getSpans(start, start + part.length(), Object.class)) {
                if (mSpannable.getSpanStart(span) == start && mSpannable.getSpanEnd(span) == start + part.length()) {
                    mSpannable.removeSpan(span);
                }
            }
        }
        return this;
    }

    public SpannableString build() {
        return mSpannable;
    }
}
