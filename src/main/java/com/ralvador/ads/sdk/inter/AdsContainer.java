/*
 * Ad view container that records where the last touch landed and passes clicks, together with that
 * point, to the AdsBase model given in setupView. Each constructor makes the view its own touch
 * and click listener. onTouch only stores the coordinates and returns false, so the click still
 * arrives afterwards. Every onClick path is bracketed by the NBSActionInstrumentation enter and
 * exit calls and ends with the SensorsDataAutoTrackHelper click track. A click is dropped before
 * it reaches the model when AdsUtils.shouldInterceptClick() returns true.
 */
package com.ralvador.ads.sdk.inter;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.base.AdsFrameLayout;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class AdsContainer extends AdsFrameLayout implements View.OnTouchListener, View.OnClickListener, AdsItemAttachListener {

    /**
     * Holds view-local coordinates truncated to int. getPoint returns this same object, so the
     * next touch overwrites what a caller holds.
     */
    protected Point mPoint = new Point();
    private AdsBase mAdsModelInterface;

    public AdsContainer(@NonNull Context context) {
        super(context);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public AdsContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public AdsContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        setOnClickListener(this);
    }

    public Point getPoint() {
        return mPoint;
    }

    @CallSuper
    public void setupView(AdsBase model) {
        // Clicks reach no model until this runs. Overrides must call super, as @CallSuper
        // requires.
        this.mAdsModelInterface = model;
        // Registers this view for the base layout's attach and detach callbacks, which the empty
        // overrides below receive.
        addAdsItemDttachListener(this);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        //interceptClick
        if (AdsUtils.shouldInterceptClick()) {
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (mAdsModelInterface != null) {
            mAdsModelInterface.onAdsClick(view, mPoint);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent != null) {
            // For example, a touch at (12.7, 40.2) is stored as (12, 40) because the cast
            // truncates.
            mPoint.x = (int) motionEvent.getX();
            mPoint.y = (int) motionEvent.getY();
        }
        // Returning false leaves the event unconsumed, so normal click handling goes on and can
        // reach onClick.
        return false;
    }

    @Override
    public void onItemAttachOverOneSecond() {

    }

    @Override
    public void onItemDetach(long adsId) {

    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        // Passing another listener replaces the one the constructors set, and onClick then stops
        // receiving clicks.
        super.setOnClickListener(l);
    }

    @Override
    public void processDetach() {
        super.processDetach();
    }
}
