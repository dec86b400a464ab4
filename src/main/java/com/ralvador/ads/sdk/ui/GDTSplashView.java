/*
 * A RelativeLayout that loads a splash ad through the SplashAD SDK, tracks the load state and
 * relays SDK callbacks to a SplashAdListener. setAdModel supplies the listener and the model that
 * click and exposure reports send to DQDAds. loadAd sets LOADING and starts the request with this
 * view as container and listener, and then onNoAD or onADPresent moves the state. Each relay
 * checks the listener for null, but the reports pass the model as it stands, which is null if
 * setAdModel was never called.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.model.AdsModel;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashView extends RelativeLayout implements SplashADListener {

    /**
     * No-op listener for callers that need a SplashAdListener but ignore every event.
     */
    public static class EmptySplashAdListener implements SplashAdListener {
        @Override
        public void onAdTick(long millisUntilFinished) {

        }

        @Override
        public void onNoAD() {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADDismissed() {

        }

        @Override
        public void onADPresent() {

        }
    }

    public enum State {LOADING, NOADD, PRESENT}

    /**
     * Null until loadAd runs. Dismissal, clicks and ticks leave it unchanged.
     */
    private State mState;
    private SplashAdListener mSplashAdListener;
    private AdsModel mAdModel;

    public GDTSplashView(Context context) {
        super(context);
    }

    public GDTSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GDTSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(Activity activity, View view) {
        mState = State.LOADING;
        // The SDK object is not kept, so results reach this view only through the callbacks below.
        new SplashAD(activity, this, view, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this, 2000);
    }

    public void setAdModel(AdsModel model, SplashAdListener splashAdListener) {
        mAdModel = model;
        mSplashAdListener = splashAdListener;
    }

    public State getState() {
        return mState;
    }

    @Override
    public void onADDismissed() {
        if (mSplashAdListener != null) {
            mSplashAdListener.onADDismissed();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        mState = State.NOADD;
        if (mSplashAdListener != null) {
            mSplashAdListener.onNoAD();
        }
    }

    @Override
    public void onADPresent() {
        mState = State.PRESENT;
        if (mSplashAdListener != null) {
            mSplashAdListener.onADPresent();
        }
    }

    @Override
    public void onADClicked() {
        DQDAds.reportClick(mAdModel);
        if (mSplashAdListener != null) {
            mSplashAdListener.onADClicked();
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (mSplashAdListener != null) {
            mSplashAdListener.onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onADExposure() {
        DQDAds.reportExposure(mAdModel);
    }

    /**
     * Events relayed from the SDK. Exposure is reported to DQDAds but not relayed here.
     */
    public interface SplashAdListener {
        void onADClicked();
        void onADDismissed();
        void onADPresent();
        void onNoAD();
        void onAdTick(long millisUntilFinished);
    }
}
