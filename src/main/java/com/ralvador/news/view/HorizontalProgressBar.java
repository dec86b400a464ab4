package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Two-sided horizontal bar of a vote: the left part (red) fills progress/max of the width, the
 * right part (blue) the rest. Listeners hear each change of progress, also from an animator.
 */
public class HorizontalProgressBar extends View {

    public interface OnProgressChangeListener {
        void onProgressChanged(HorizontalProgressBar progressBar, int progress, boolean isMonitor);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress = 50;
    private int leftColor = Color.parseColor("#F5475B");
    private int rightColor = Color.parseColor("#3D8BFF");
    private OnProgressChangeListener onProgressChangeListener;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /** Called by the views and by ObjectAnimator ("progress"); the value is kept within 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (onProgressChangeListener != null) {
            onProgressChangeListener.onProgressChanged(this, this.progress, true);
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float split = max <= 0 ? 0 : width * (progress / (float) max);
        paint.setColor(leftColor);
        canvas.drawRect(0, 0, split, height, paint);
        paint.setColor(rightColor);
        canvas.drawRect(split, 0, width, height, paint);
    }
}
