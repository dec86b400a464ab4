/*
 * Turns a span of text into a self-drawn tag. TagSpanBuilder collects the styling ints and the
 * text. build() hands the builder to the private constructor, which copies every value into final
 * fields. getSize() and draw() both start from tagPaint(), so the width the layout reserves is
 * measured with the same paint and text that draw() later paints.
 */
package com.ralvador.library.ui.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text as a tag: a rounded box (filled, with an optional outline) with padding inside,
 * a gap before it and a margin after it, centred on the line.
 */
public class TagSpan extends ReplacementSpan {

    private final int bgColor;
    private final int textColor;
    private final int marginBetween;
    private final int marginEnd;
    private final int paddingHorizontal;
    private final int paddingVertical;
    private final int radius;
    /**
     * Text size in pixels for the tag; 0 or a negative value keeps the line paint's own size (see
     * tagPaint).
     */
    private final int textSize;
    /**
     * The outline is drawn only when this is non-zero and strokeWidth is positive, so colour value
     * 0 turns the outline off.
     */
    private final int strokeColor;
    private final int strokeWidth;
    private final String text;

    private TagSpan(TagSpanBuilder builder) {
        bgColor = builder.bgColor;
        textColor = builder.textColor;
        marginBetween = builder.marginBetween;
        marginEnd = builder.marginEnd;
        paddingHorizontal = builder.paddingHorizontal;
        paddingVertical = builder.paddingVertical;
        radius = builder.radius;
        textSize = builder.textSize;
        strokeColor = builder.strokeColor;
        strokeWidth = builder.strokeWidth;
        // A null text becomes "", so measureText and drawText never get null; such a tag is then
        // only its padding and margins wide.
        text = builder.text == null ? "" : builder.text;
    }

    /**
     * Works on a copy, so the size set here and the colour set in draw() never change the paint
     * that the rest of the line uses.
     */
    private Paint tagPaint(Paint paint) {
        Paint tag = new Paint(paint);
        if (textSize > 0) {
            tag.setTextSize(textSize);
        }
        return tag;
    }

    /**
     * The reserved width is marginBetween + 2 × paddingHorizontal + text width + marginEnd,
     * rounded. For example, 4 + 2 × 8 + 30.4 + 6 = 56.4, which reserves 56. fm is left unchanged,
     * so the tag does not add line height.
     */
    @Override
    public int getSize(Paint paint, CharSequence source, int start, int end, Paint.FontMetricsInt fm) {
        float width = tagPaint(paint).measureText(text);
        return Math.round(marginBetween + paddingHorizontal * 2 + width + marginEnd);
    }

    @Override
    public void draw(Canvas canvas, CharSequence source, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint tag = tagPaint(paint);
        Paint.FontMetrics metrics = tag.getFontMetrics();
        // ascent is negative, so descent − ascent is the full text height; the box adds
        // paddingVertical above and below it.
        float textHeight = metrics.descent - metrics.ascent;
        float boxHeight = textHeight + paddingVertical * 2;
        // Centres the box in the line: top 0, bottom 60 and boxHeight 40 give boxTop 10. A box
        // taller than the line gets a negative offset and spills over both edges.
        float boxTop = top + (bottom - top - boxHeight) / 2f;
        // The box starts after the leading gap; marginEnd is only reserved in getSize and is never
        // painted.
        float left = x + marginBetween;
        // The right edge uses the same measureText as getSize, so the box fits inside the reserved
        // width.
        RectF box = new RectF(left, boxTop, left + paddingHorizontal * 2 + tag.measureText(text), boxTop + boxHeight);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(bgColor);
        // The fill is drawn first so that the optional outline lies on top of it; the stroke is
        // centred on the box edge.
        canvas.drawRoundRect(box, radius, radius, fill);
        if (strokeWidth > 0 && strokeColor != 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            canvas.drawRoundRect(box, radius, radius, stroke);
        }
        tag.setColor(textColor);
        // The baseline sits paddingVertical plus the ascent below the box top. For example, boxTop
        // 10, paddingVertical 4 and ascent −24 put the baseline at 38, so the glyph tops touch the
        // inner padding.
        canvas.drawText(text, box.left + paddingHorizontal, box.top + paddingVertical - metrics.ascent, tag);
    }

    /**
     * Fields left unset stay 0: colour 0, no margins, padding or radius, the line's text size and
     * no outline. Every setter returns the builder for chaining, and each build() gives a new span
     * with the current values.
     */
    public static class TagSpanBuilder {
        private int bgColor;
        private int textColor;
        private int marginBetween;
        private int marginEnd;
        private int paddingHorizontal;
        private int paddingVertical;
        private int radius;
        private int textSize;
        private int strokeColor;
        private int strokeWidth;
        private String text;

        public TagSpanBuilder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public TagSpanBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TagSpanBuilder marginBetween(int marginBetween) {
            this.marginBetween = marginBetween;
            return this;
        }

        public TagSpanBuilder marginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public TagSpanBuilder paddingHorizontal(int paddingHorizontal) {
            this.paddingHorizontal = paddingHorizontal;
            return this;
        }

        public TagSpanBuilder paddingVertical(int paddingVertical) {
            this.paddingVertical = paddingVertical;
            return this;
        }

        public TagSpanBuilder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public TagSpanBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TagSpanBuilder strokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public TagSpanBuilder strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public TagSpanBuilder text(String text) {
            this.text = text;
            return this;
        }

        public TagSpan build() {
            return new TagSpan(this);
        }
    }
}
