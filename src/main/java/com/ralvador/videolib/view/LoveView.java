package com.ralvador.videolib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrebex.video.R;

/**
 * The controller's touch layer: a single tap toggles the controller, a double tap shows a heart
 * where it landed (fading out) and tells the listener.
 */
public class LoveView extends RelativeLayout {

    public interface OnLoveViewShowListener {
        void toggle();

        void show();
    }

    private OnLoveViewShowListener mListener;
    private final GestureDetector mDetector;

    public LoveView(Context context) {
        this(context, null);
    }

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.toggle();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (mListener != null) {
                    mListener.show();
                }
                return true;
            }
        });
    }

    public void setLoveViewShowListener(OnLoveViewShowListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.bottom_like);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);
        heart.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(heart);
            }
        }).start();
    }
}
