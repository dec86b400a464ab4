/*
 * Ad container that times how long it is shown. processAttach records the start time and posts a
 * one-second runnable, which tells listeners the view stayed that long unless a detach came first.
 * processDetach cancels the runnable, reports the elapsed milliseconds and drops every listener.
 */
package com.ralvador.ads.sdk.base;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class AdsFrameLayout extends NativeAdContainer implements AdsDetachable {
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

    /** Whether the view was detached (processDetach) since its last attach. */
    public boolean isDetached() {
        return isDetached;
    }

    public AdsFrameLayout(Context context) {
        super(context);
    }

    public AdsFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void processAttach() {
        mShowTime = System.currentTimeMillis();
        // Removing the pending run first keeps repeated attaches from notifying listeners twice;
        // the count restarts from now.
        removeCallbacks(mRunnable);
        isDetached = false;
        postDelayed(mRunnable, 1000);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // A temporary detach ends the showing only when the root view's simple class name is
        // DecorView; otherwise the timer and listeners keep running.
        if ("DecorView".equals(getRootView().getClass().getSimpleName())){
            processDetach();
        }
    }

    @Override
    public void processDetach() {
        removeCallbacks(mRunnable);
        isDetached = true;
        // mShowTime changes from the start timestamp to elapsed ms: attached at 5000, detached at
        // 7500, listeners receive 2500.
        mShowTime = System.currentTimeMillis() - mShowTime;
        for (AdsItemAttachListener listener : mAdsItemDttachListeners) {
            listener.onItemDetach(mShowTime);
        }
        mAdsItemDttachListeners.clear();
    }

    @Override
    public void addAdsItemDttachListener(AdsItemAttachListener listener) {
        // Null listeners and listeners equal to one already held are ignored.
        if (listener != null && !mAdsItemDttachListeners.contains(listener)) {
            mAdsItemDttachListeners.add(listener);
        }
    }
}
