/*
 * Centers a TextView's left compound drawable together with its text. It measures their combined
 * width and shifts the canvas before the normal draw.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 让 TextView leftDrawable 中心对齐
 */
@Deprecated
public class DrawableLeftCenterTextView extends TextView {
    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The body is the text width plus the drawable width plus the drawable padding. The
        // leftover width becomes the right padding so content starts at the left edge, and the
        // canvas then moves right by half the leftover. For example, width 300, text 100, drawable
        // 20 and padding 8 give a body of 128, right padding 172 and a shift of 86. Only the text
        // as one measured run is considered.
        Drawable leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable != null) {
            String text = getText().toString();
            Paint paint = getPaint();
            float textWidth = paint.measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = leftDrawable.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            int finalPadding = (int) (getWidth() - bodyWidth);
            this.setPadding(0, 0, finalPadding, 0);
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
}
