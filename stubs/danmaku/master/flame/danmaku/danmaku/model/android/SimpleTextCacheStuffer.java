// Stand-in for DanmakuFlameMaster (master.flame.danmaku, not served): how an item is measured and drawn (SimpleTextCacheStuffer).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Measures and draws an item as a single line, a stroke in its shadow colour under its text; the
 * library also splits multi-line text and draws underlines and borders.
 */
public class SimpleTextCacheStuffer {

    /** Sets the item's size (paintWidth, paintHeight) from its text, text size and padding. */
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        paint.setTextSize(danmaku.textSize);
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        danmaku.paintWidth = paint.measureText(text) + 2 * danmaku.padding;
        danmaku.paintHeight = metrics.descent - metrics.ascent + 2 * danmaku.padding;
    }

    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        Paint.Style style = paint.getStyle();
        int color = paint.getColor();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(danmaku.textShadowColor);
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
        paint.setStyle(style);
        paint.setColor(color);
    }

    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
    }

    public void drawText(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, TextPaint paint) {
        paint.setColor(danmaku.textColor);
        canvas.drawText(lineText, left, top - paint.ascent(), paint);
    }

    /** Draws the item with its top left corner at (left, top). */
    public void draw(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        String text = danmaku.text == null ? "" : danmaku.text.toString();
        drawBackground(danmaku, canvas, left, top);
        drawStroke(danmaku, text, canvas, left + danmaku.padding, top + danmaku.padding, paint);
        drawText(danmaku, text, canvas, left + danmaku.padding, top + danmaku.padding, paint);
    }
}
