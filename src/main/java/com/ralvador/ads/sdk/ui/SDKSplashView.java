/*
 * Shows a splash ad by starting an SDK load before the ad server reply arrives and then matching
 * the two. preLoad reads the saved SDK list, picks a loader from the first entry's origin and
 * marks the state Loading. The loader reports back through the SplashAdListener methods, which
 * move mAdLoadState to Success or Error. The ad is shown only when the server ad's origin equals
 * the preloaded one and the load has succeeded, whichever of the two happens last.
 */
package com.ralvador.ads.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.SdkListHelper;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsResponseModel;

import java.util.List;

public class SDKSplashView extends RelativeLayout implements SplashAdListener {
    public static final int TIME_OUT = 2000;
    private SplashLoader mSplashLoader;

    /**
     * Null until preLoad runs. Loading is set there, Success in onADLoaded, and Error in onNoAD or
     * when no SDK list is saved.
     */
    private AdLoadState mAdLoadState;
    private AdsModel mAdModel;
    private SplashAdListener mSplashAdListener;
    /**
     * Origin of the first saved SDK entry at preload time. setAdModel compares it with the server
     * ad's origin.
     */
    private String preloadOrigin;
    private long mLastClickTime;
    /**
     * Minimum gap in milliseconds between two reported clicks.
     */
    private long timeInterval = 500;

    public SDKSplashView(Context context) {
        super(context);
    }

    public SDKSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDKSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public enum AdLoadState {
        Error, Success, Loading
    }

    public void preLoad(View view) {
        Log.i(SDKSplashView.class.getSimpleName(), "");
        List<AdsResponseModel.SDKModel> list = SdkListHelper.getSdkList(getContext());
        if (list != null && !list.isEmpty()) {
            AdsResponseModel.SDKModel sdkModel = list.get(0);
            preloadOrigin = sdkModel.getOrigin();
            Log.i(SDKSplashView.class.getSimpleName(), "preLoad origin:" + preloadOrigin);
            mAdLoadState = AdLoadState.Loading;

            if (TextUtils.equals(preloadOrigin, "")) {
                SingleSdkSplashLoader singleSdkSplashLoader = new SingleSdkSplashLoader(this);
                // The cast needs this view's context to be an Activity; otherwise it throws
                // ClassCastException.
                singleSdkSplashLoader.load(sdkModel.getSdk_id(), (Activity) getContext(), view);
                mSplashLoader = singleSdkSplashLoader;
            } else if (TextUtils.equals(preloadOrigin, "")) {
                MultiSdkSplashLoader multiSdkSplashLoader = new MultiSdkSplashLoader(this, list.size());
                multiSdkSplashLoader.load(list);
                mSplashLoader = multiSdkSplashLoader;
            }
        } else {
            mAdLoadState = AdLoadState.Error;
        }
    }


    /**
     * May run before or after the preload finishes. If the load is still Loading, nothing happens
     * here, and onADLoaded shows the ad later because mAdModel is set by then.
     */
    public void setAdModel(AdsResponseModel responseModel, SplashAdListener listener) {
        mAdModel = responseModel.addata == null || responseModel.addata.isEmpty() ? null : responseModel.addata.get(0);
        //保存sdk列表
        if (responseModel.sdk != null && !responseModel.sdk.isEmpty()) {
            SdkListHelper.saveSdkList(AdsUtils.appContext, responseModel.sdk);
        }
        // The listener is stored before the checks below so that the onNoAD calls reach the
        // caller.
        mSplashAdListener = listener;
        //预加载的和线上的Origin不一致的时候
        if (mAdModel == null || !TextUtils.equals(mAdModel.getOrigin(), preloadOrigin)) {
            onNoAD();
        } else {
            //数据返回之前广告已经加载成功了
            if (mAdLoadState == AdLoadState.Success) {
                mSplashLoader.show();
            } else if (mAdLoadState == AdLoadState.Error) {
                //数据返回之前广告失败了
                onNoAD();
            }
        }
    }

    public void onADLoaded() {
        Log.i(SDKSplashView.class.getSimpleName(), "onADLoaded");
        // The listener was already told there is no ad, so the late ad is not shown.
        if (mAdLoadState == AdLoadState.Error) {
            return;
        }
        mAdLoadState = AdLoadState.Success;
        // If setAdModel has not run yet, only the state is recorded, and setAdModel shows the ad
        // when the reply arrives.
        if (mAdModel != null) {
            mSplashLoader.show();
        }
    }

    @Override
    public void onNoAD() {
        Log.i(SDKSplashView.class.getSimpleName(), "");
        // Both setAdModel and onADLoaded read this state and treat the load as failed.
        mAdLoadState = AdLoadState.Error;
        if (mSplashAdListener != null) {
            mSplashAdListener.onNoAD();
        }
    }

    @Override
    public void onADClicked() {
        Log.i(SDKSplashView.class.getSimpleName(), "onADClicked");
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater. For clicks at 1000, 1300 and 1900 ms, the first is
        // reported because the last click starts at 0. The 1300 click is dropped because 300 is
        // not over 500, and the 1900 click is reported because 600 is.
        if (currentTime - mLastClickTime > timeInterval) {
            AdsUtils.reportClick(mAdModel);
            if (mSplashAdListener != null) {
                mSplashAdListener.onADClicked();
            }
        }
        // Updated even for dropped clicks, so a steady run of taps under 500 ms apart reports only
        // the first.
        mLastClickTime = currentTime;
    }

    @Override
    public void onADTick(long l) {
        Log.i(SDKSplashView.class.getSimpleName(), "");
        if (mSplashAdListener != null) {
            mSplashAdListener.onADTick(l);
        }
    }

    @Override
    public void onADShow() {
        Log.i(SDKSplashView.class.getSimpleName(), "");
        // Reports the show for the server ad before the caller's listener hears of it.
        AdsUtils.reportShow(mAdModel);
        if (mSplashAdListener != null) {
            mSplashAdListener.onADShow();
        }
    }
}
