/*
 * Draws, from the inside out, a filled centre, an outline ring and a ring arc, all sized from the
 * drawable's bounds. The values are set once through Builder and cannot change later, while
 * progress, the indeterminate flag and alpha can. Indeterminate drawing moves its own start angle
 * on each draw and asks for the next one. The drawable alpha scales each colour's own alpha, so
 * translucent colours stay translucent.
 */
package com.ralvador.news.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A round progress mark: a faint outline ring, a ring arc for the progress (0..1, from 12 o'clock
 * clockwise) and a filled centre. Indeterminate, it draws a quarter arc that turns a little on
 * every frame.
 */
public class CircularProgressDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final int mRingWidth;
    private final int mOutlineColor;
    private final int mRingColor;
    private final int mCenterColor;
    private final int mWidth;
    private final int mHeight;
    private final int mPadding;

    private float mProgress;
    /**
     * A new drawable starts indeterminate, so progress has no effect until setIndeterminate(false)
     * is called.
     */
    private boolean mIndeterminate = true;
    private float mIndeterminateAngle;
    private int mAlpha = 255;

    /**
     * Private, so Builder.create() is the only way to make one.
     */
    private CircularProgressDrawable(Builder builder) {
        mRingWidth = builder.ringWidth;
        mOutlineColor = builder.outlineColor;
        mRingColor = builder.ringColor;
        mCenterColor = builder.centerColor;
        mWidth = builder.width;
        mHeight = builder.height;
        mPadding = builder.padding;
    }

    public float getProgress() {
        return mProgress;
    }

    /** The part done, from 0 to 1; values outside are clamped. */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    public boolean isIndeterminate() {
        return mIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        // Empty bounds fall back to the intrinsic size. With the Builder's default of -1, that
        // leaves nothing to draw and draw returns early.
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            size = Math.min(mWidth, mHeight);
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Example: with size 100, padding 4 and ring width 6, outer is 46, the ring's centre line
        // is at 43 and the filled centre has radius 40.
        float outer = size / 2f - mPadding;
        if (outer <= 0) {
            return;
        }
        float ringRadius = outer - mRingWidth / 2f;

        mPaint.setStyle(Paint.Style.FILL);
        setPaintColor(mCenterColor);
        // The centre fills up to the inner edge of the ring; the radius is clamped to 0 when the
        // ring is wider than the outer radius.
        canvas.drawCircle(cx, cy, Math.max(0, outer - mRingWidth), mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        setPaintColor(mOutlineColor);
        canvas.drawCircle(cx, cy, ringRadius, mPaint);

        mArcBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        setPaintColor(mRingColor);
        if (mIndeterminate) {
            // Draws a quarter arc and moves it on by 10 degrees, so it comes back to the start
            // after 36 frames.
            canvas.drawArc(mArcBounds, mIndeterminateAngle, 90, false, mPaint);
            mIndeterminateAngle = (mIndeterminateAngle + 10) % 360;
            // Asking for a redraw from draw itself keeps the arc turning for as long as the
            // drawable is drawn.
            invalidateSelf();
        } else {
            // -90 degrees is 12 o'clock; a progress of 0.5 sweeps 180 degrees clockwise.
            canvas.drawArc(mArcBounds, -90, 360 * mProgress, false, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    private void setPaintColor(int color) {
        mPaint.setColor(color);
        // setColor also sets the alpha, so it is then replaced by the colour's alpha scaled by the
        // drawable's: 0x33 (51) at mAlpha 128 gives 25.
        mPaint.setAlpha((color >>> 24) * mAlpha / 255);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since the ring colours and alpha may let what lies
        // behind show through.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int ringWidth = 6;
        /**
         * The default colours are a faint white outline, a solid white arc and a centre of 0,
         * which draws nothing.
         */
        private int outlineColor = 0x33FFFFFF;
        private int ringColor = 0xFFFFFFFF;
        private int centerColor = 0;
        /**
         * -1 means no intrinsic size; getIntrinsicWidth and getIntrinsicHeight then return -1.
         */
        private int width = -1;
        private int height = -1;
        private int padding;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(this);
        }
    }
}
