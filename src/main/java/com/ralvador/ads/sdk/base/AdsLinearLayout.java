/*
 * Linear ad layout that times how long it is shown. processAttach, or setUpCountDown which calls
 * it, records the start time and posts a one-second runnable that notifies listeners unless a
 * detach came first. processDetach cancels that runnable, reports the elapsed milliseconds and
 * clears all listeners.
 */
package com.ralvador.ads.sdk.base;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AdsLinearLayout extends LinearLayout implements AdsDetachable {
    /**
     * Listeners are cleared on each detach, so they must be added again for the next attach.
     */
    private List<AdsItemAttachListener> mAdsItemDttachListeners = new ArrayList<>();
    private long mShowTime;
    private boolean isDetached = false;
    /**
     * Runs on the view's handler one second after processAttach and does nothing once a detach has
     * been recorded.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDetached) {
                for (AdsItemAttachListener listener : mAdsItemDttachListeners) {
                    listener.onItemAttachOverOneSecond();
                }
            }
        }
    };

    public AdsLinearLayout(Context context) {
        super(context);
    }

    public AdsLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts the one-second count after which the listeners hear that the view stayed in sight. */
    public void setUpCountDown() {
        processAttach();
    }

    @Override
    public void processAttach() {
        mShowTime = System.currentTimeMillis();
        // Cancelling the pending run first keeps repeated attaches from notifying listeners twice;
        // the one-second count restarts.
        removeCallbacks(mRunnable);
        isDetached = false;
        postDelayed(mRunnable, 1000);
    }

    @Override
    public void addAdsItemDttachListener(AdsItemAttachListener listener) {
        // Null listeners and listeners equal to one already held are ignored.
        if (listener != null && !mAdsItemDttachListeners.contains(listener)) {
            mAdsItemDttachListeners.add(listener);
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach counts only when the root view's simple class name is DecorView;
        // otherwise the timer and listeners stay as they are.
        if ("DecorView".equals(getRootView().getClass().getSimpleName())){
            processDetach();
        }
    }

    @Override
    public void processDetach() {
        removeCallbacks(mRunnable);
        isDetached = true;
        // The start timestamp becomes elapsed ms: attached at 5000, detached at 7500, listeners
        // receive 2500.
        mShowTime = System.currentTimeMillis() - mShowTime;
        for (AdsItemAttachListener listener : mAdsItemDttachListeners) {
            listener.onItemDetach(mShowTime);
        }
        mAdsItemDttachListeners.clear();
    }
}
