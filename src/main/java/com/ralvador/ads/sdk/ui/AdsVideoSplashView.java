/*
 * Plays a splash-screen ad video. setupView mutes the player, sets up the ad's video URL, starts
 * playback at once and reports the show. The visibility hooks are overridden so the start button,
 * loading indicator, bars and title stay hidden. Clicks anywhere on the view are debounced and
 * sent to the AdsPlayerListener, which is also told when the video is prepared and when it
 * finishes.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.R;
import player.AdsPlayerListener;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsRequestModel;
import com.renrebex.video.JZVideoPlayerStandard;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 开屏广告视频控件
 */
@NBSInstrumented
public class AdsVideoSplashView extends JZVideoPlayerStandard {
    /**
     * Updated on every click, so the 500 ms gap is measured from the latest tap, ignored or not.
     */
    private long mLastClickTime;
    //过滤多次点击时间间隔
    private long timeInterval = 500;
    private Point mPoint = new Point();
    private AdsModel mAdsModel;
    private AdsRequestModel mRequestModel;
    private AdsPlayerListener mOnAdsPlayerListener;

    public AdsVideoSplashView(Context context) {
        super(context);
    }

    public AdsVideoSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdsPlayerListener(AdsPlayerListener pAdsPlayerListener) {
        mOnAdsPlayerListener = pAdsPlayerListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the whole view the click target once its children are inflated.
        setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stores the touch position, then returns false so normal click handling still runs.
        if (event != null) {
            mPoint.x = (int) event.getX();
            mPoint.y = (int) event.getY();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Log.d("TAG", "WL======> " + "onClick");
        long currentClickTime = System.currentTimeMillis();
        //分别记录上次点击的时间
        long lastClickTime = mLastClickTime;
        // A tap within 500 ms of the previous one is not forwarded.
        if ((currentClickTime - lastClickTime) > timeInterval) {
            if (mOnAdsPlayerListener != null) {
                mOnAdsPlayerListener.onVideoSplashClick(v);
            }
        }
        mLastClickTime = currentClickTime;
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ads_type_splash_video;
    }


    public void setupView(AdsModel pAdsModel) {
        // No request model, auto play on.
        setupView(pAdsModel, null, true);
    }

    public void setupView(AdsModel pAdsModel, AdsRequestModel requestModel, boolean isAutoplay) {
        mAdsModel = pAdsModel;
        mRequestModel = requestModel;
        // A null model or ad_source returns before any setup, playback or show report.
        if (mAdsModel == null || mAdsModel.ad_source == null) {
            return;
        }
        setMute(true);
        AdsModel.AdSourceModel imageModel = mAdsModel.ad_source;
        // 设置视频源
        String title = TextUtils.isEmpty(imageModel.title) ? "" : imageModel.title;

        setUp(imageModel.video_url, 1, title);

        // Starts on any network, with no mobile-data check.
        super.startVideo(false);

        // 数据上传埋点，统计各类广告的展示
        if (mAdsModel != null) {
            AdsUtils.reportShow(mAdsModel);
        }
    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.d("TAG", "WL======> " + "onCompletion");
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onStatePrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.d("TAG", "WL======> " + "onAutoCompletion");
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onCompleted();
        }
    }

    @Override
    public void updateStartImage() {
        Log.d("TAG", "WL======> " + "onAutoCompletion");
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, int seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> " + "onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // The base may show the loading indicator or start button; both are hidden again right
        // after.
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Log.d("TAG", "WL======> " + "setAllControlsVisiblity" + loadingPro);

    }






}
