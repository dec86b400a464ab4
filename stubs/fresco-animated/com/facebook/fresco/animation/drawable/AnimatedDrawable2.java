// Stand-in for Fresco's AnimatedDrawable2 (com.facebook.fresco:animated-drawable, not served): plays given frames, one loop = the sum of their durations.
package com.facebook.fresco.animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Fresco's AnimatedDrawable2 draws frames from an AnimationBackend; this one plays fixed Drawable
 * frames with set durations passed to its constructor.
 */
public class AnimatedDrawable2 extends Drawable implements Animatable, Drawable.Callback {

    private final Drawable[] mFrames;
    private final int[] mFrameDurationsMs;
    private boolean mRunning;
    private long mStartTimeMs;
    private int mCurrentFrame;

    public AnimatedDrawable2() {
        this(new Drawable[0], new int[0]);
    }

    /** The frames and how long each shows (ms); both arrays have the same length. */
    public AnimatedDrawable2(Drawable[] frames, int[] frameDurationsMs) {
        mFrames = frames;
        mFrameDurationsMs = frameDurationsMs;
        for (Drawable frame : frames) {
            frame.setCallback(this);
        }
    }

    /** How long one loop of the animation lasts: the sum of the frame durations. */
    public long getLoopDurationMs() {
        long total = 0;
        for (int duration : mFrameDurationsMs) {
            total += duration;
        }
        return total;
    }

    public int getFrameCount() {
        return mFrames.length;
    }

    @Override
    public void start() {
        if (mRunning || mFrames.length == 0) {
            return;
        }
        mRunning = true;
        mStartTimeMs = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        mCurrentFrame = 0;
        unscheduleSelf(mNextFrame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    @Override
    public void draw(Canvas canvas) {
        if (mFrames.length == 0) {
            return;
        }
        long loop = getLoopDurationMs();
        if (mRunning && loop > 0) {
            // The modulo repeats the loop forever, while Fresco's drawable stops after the
            // backend's loop count.
            long elapsed = (SystemClock.uptimeMillis() - mStartTimeMs) % loop;
            int frame = 0;
            long frameEnd = mFrameDurationsMs[0];
            while (elapsed >= frameEnd && frame < mFrames.length - 1) {
                frame++;
                frameEnd += mFrameDurationsMs[frame];
            }
            mCurrentFrame = frame;
            scheduleSelf(mNextFrame, SystemClock.uptimeMillis() + (frameEnd - elapsed));
        }
        Drawable current = mFrames[mCurrentFrame];
        current.setBounds(getBounds());
        current.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        for (Drawable frame : mFrames) {
            frame.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (Drawable frame : mFrames) {
            frame.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrames.length == 0 ? -1 : mFrames[0].getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrames.length == 0 ? -1 : mFrames[0].getIntrinsicHeight();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
