/*
 * Shows text preceded by rounded tag labels, each drawn by its own TagSpan. Default tag styling
 * comes from XML attributes read once in the constructor. Each TagItem can override the colors
 * with a non-zero value. setTags swaps the tags while keeping the current body text, which
 * getBodyText recovers by cutting off everything up to the last TagSpan.
 */
package com.ralvador.library.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralvador.library.ui.view.span.TagSpan;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;

import java.util.List;

/**
 * 一行/多行 显示带标签的文字
 */

public class TagsTextView extends AppCompatTextView
{

    /**
     * All dimension fields are in pixels, truncated to int. Every field stays 0 when its attribute
     * is absent.
     */
    private int mRadius;
    private int mTextColor;
    private int mTextBgColor;
    private int mTextSize;
    private int mPaddingVertical;
    private int mPaddingHorizontal;
    private int mMarginBetween;
    private int mMarginEnd;
    private int mStrokeWidth;
    private int mStrokeColor;

    public TagsTextView(Context context) {
        this(context, null);
    }

    public TagsTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created from code with no attributes, the view keeps every tag default at 0.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.lib_TagsTextView, 0, 0);
            if (array == null) {
                return;
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_bg_radius)) {
                // getDimension converts to pixels, and the cast drops the fraction; for example,
                // 4.5 px becomes 4.
                mRadius = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_bg_radius, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_color)) {
                mTextColor = array.getColor(R.styleable.lib_TagsTextView_lib_tag_text_color, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_bg_color)) {
                mTextBgColor = array.getColor(R.styleable.lib_TagsTextView_lib_tag_text_bg_color, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_size)) {
                mTextSize = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_size, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_padding_vertical)) {
                mPaddingVertical = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_padding_vertical, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_padding_horizontal)) {
                mPaddingHorizontal = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_padding_horizontal, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_margin_between)) {
                mMarginBetween = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_margin_between, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_margin_end)) {
                mMarginEnd = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_margin_end, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_stroke_width)) {
                mStrokeWidth = (int)array.getDimension(R.styleable.lib_TagsTextView_lib_tag_text_stroke_width, 0);
            }
            if (array.hasValue(R.styleable.lib_TagsTextView_lib_tag_text_stroke_color)) {
                mStrokeColor = array.getColor(R.styleable.lib_TagsTextView_lib_tag_text_stroke_color, 0);
            }
            array.recycle();
        }

    }

    public void setTags(List<TagItem> tags) {
        // Keeps the text currently shown, without its earlier tags, and puts the tags in front of it.
        setText(tags, getBodyText());
    }

    /**
     * Finds the furthest end of any TagSpan and returns what follows. For example, a "HOT" tag
     * spanning 0..3 followed by "News" returns "News". Plain text, or spanned text with no tags,
     * is returned whole.
     */
    private CharSequence getBodyText() {
        CharSequence text = getText();
        if (!(text instanceof Spanned)) {
            return text;
        }
        Spanned spanned = (Spanned) text;
        int end = 0;
        for (TagSpan span : spanned.getSpans(0, spanned.length(), TagSpan.class)) {
            end = Math.max(end, spanned.getSpanEnd(span));
        }
        return spanned.subSequence(end, spanned.length());
    }

    public void setText(List<TagItem> tags, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tags != null && !tags.isEmpty()) {
            // each tag gets its own SpannableString, so its span always starts at 0
            int start = 0;
            int size = tags.size();
            int i = 0;
            for (TagItem item : tags) {
                SpannableString string = new SpannableString(item.text == null ? "" : item.text);
                // Because start never moves from 0, end equals the tag text's length, so the span
                // covers the whole SpannableString.
                int end = start + (item.text == null ? 0 : item.text.length());
                string.setSpan(
                        new TagSpan.TagSpanBuilder()
                                .bgColor(item.bgColor == 0 ? mTextBgColor : item.bgColor)
                                .textColor(item.textColor == 0 ? mTextColor : item.textColor)
                                .marginBetween(i == 0 ? 0 : mMarginBetween)
                                .marginEnd(i + 1 == size ? mMarginEnd : 0)
                                .paddingHorizontal(mPaddingHorizontal)
                                .paddingVertical(mPaddingVertical)
                                .radius(mRadius)
                                .textSize(mTextSize)
                                .strokeColor(item.strokeColor == 0 ? mStrokeColor : item.strokeColor)
                                .strokeWidth(mStrokeWidth)
                                .text(item.text)
                                .build(),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(string);
                i++;
            }
        }
        // The body text follows the tags, so getBodyText can later find it after the last span.
        builder.append(text);
        setText(builder);
    }

    /**
     * Holds one tag's text and ARGB colors. A color left at 0 falls back to the view's default.
     */
    public static class TagItem
    {
        /**
         * 标签内容
         */
        public String text;
        /**
         * ARGB
         */
        public int bgColor;
        /**
         * ARGB
         */
        public int textColor;
        /**
         * ARGB
         */
        public int strokeColor;

        /**
         * Null or empty color strings leave the color at 0. A string that fails to parse is logged
         * and also leaves 0. strokeColor is never set here, so it always falls back to the view
         * default.
         */
        public TagItem(String text, String bgColor, String textColor) {
            this.text = text;
            if (!TextUtils.isEmpty(bgColor)) {
                try {
                    this.bgColor = CoreUtils.parseColor(bgColor);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                this.bgColor = 0;
            }
            if (!TextUtils.isEmpty(textColor))
            try {this.textColor = CoreUtils.parseColor(textColor);} catch (IllegalArgumentException e) {e.printStackTrace();}
            else {this.textColor = 0;}
        }
    }
}
