/*
 * A splash video player built on JZVideoPlayerStandard that hides every standard control and the
 * loading spinner, so only the video shows. setupView plays a local file at once, and the player's
 * prepared, completed and click events go to an optional AdsPlayerListener. The controls are
 * hidden again after each base callback that can show them.
 */
package com.ralvador.ads.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvador.ads.sdk.R;
import com.renrebex.video.JZVideoPlayerStandard;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import player.AdsPlayerListener;
import com.alvoro.core.Logger2;

@NBSInstrumented
public class AdsSimpleVideoView extends JZVideoPlayerStandard {
    /**
     * Optional; when it is null the prepared, completion and click events are simply not
     * forwarded.
     */
    private AdsPlayerListener mOnAdsPlayerListener;
    private long mLastClickTime;
    private final long timeInterval = 500;

    public AdsSimpleVideoView(Context context) {
        super(context);
    }

    public AdsSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ads_type_splash_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // The controls exist only after super.init, so they are hidden here and then hidden again
        // in the callbacks below whenever the base class shows them.
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The whole player surface is the click target.
        setOnClickListener(this);
    }

    public void setOnAdsPlayerListener(AdsPlayerListener onAdsPlayerListener) {
        mOnAdsPlayerListener = onAdsPlayerListener;
    }

    /**
     * 点击跳转
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is updated on every click, including rejected ones. For example, taps at
        // t, t+300 and t+600 pass only the first, because each gap is measured from the previous
        // tap.
        if (currentTimeMillis - mLastClickTime > timeInterval) {

            if (mOnAdsPlayerListener != null) {
                mOnAdsPlayerListener.onVideoSplashClick(v);
            }
        }
        mLastClickTime = currentTimeMillis;
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onStatePrepared();
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlInfo, int thumb) {
        super.onStatePreparingChangingUrl(urlInfo, thumb);
        // The base callback may show the spinner and start button, so they are hidden right after
        // it.
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Logger2.log("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // Whatever visibilities the caller asked for, the spinner and start button end up hidden.
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        Logger2.log("TAG", "WL======> setAllControlsVisiblity" + loadingPro);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Logger2.log("TAG", "WL======> onAutoCompletion");
        if (mOnAdsPlayerListener != null) {
            mOnAdsPlayerListener.onCompleted();
        }
    }

    @Override
    public void updateStartImage() {
        Logger2.log("TAG", "WL======> onAutoCompletion");

        // Replaces the base start-image update with hiding every control again.
        startButton.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
        bottomProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    //自动播放
    public void setupView(String localPath) {
        // An empty path leaves the player untouched and does not start playback.
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // The source is set up and playback starts right away.
        setUp(localPath, 1, "");
        super.startVideo();
    }
}
