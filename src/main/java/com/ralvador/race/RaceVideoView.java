/*
 * Video player built on JZVideoPlayerStandard that mutes and starts playback as soon as a URL is
 * set, and keeps its start button, progress bars, title and bottom bar hidden. It reports clicks,
 * preparation and automatic completion to an optional AdsPlayerListener. Clicks enter through the
 * public onClick, which runs the static onClick body between NetworkBench enter and exit calls and
 * then a Sensors Data aspect call.
 */
package com.ralvador.race;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import player.AdsPlayerListener;
import com.renrebex.video.JZVideoPlayerStandard;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@NBSInstrumented
public class RaceVideoView extends JZVideoPlayerStandard {
    /**
     * Optional; every use below checks it for null, so an unset listener just skips the callbacks.
     */
    private AdsPlayerListener mOnAdsPlayerListener;
    public RaceVideoView(Context context) {
        super(context);
    }

    public RaceVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing null turns the callbacks off.
     */
    public void setOnAdsPlayerListener(AdsPlayerListener onAdsPlayerListener) {
        mOnAdsPlayerListener = onAdsPlayerListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Click body, kept static and given the view explicitly; it forwards the clicked view to the
     * listener's onVideoSplashClick.
     */
    private static void onClick(RaceVideoView raceVideoView, View v, JoinPoint joinPoint) {
        if (raceVideoView.mOnAdsPlayerListener != null) raceVideoView.mOnAdsPlayerListener.onVideoSplashClick(v);
    }
    private static final JoinPoint.StaticPart ajc$tjp_0;
    static {
        Factory factory = new Factory("RaceVideoView.java", RaceVideoView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ralvador.race.RaceVideoView", "android.view.View", "v", "", "void"), 42);
    }

    @Override
    public void onClick(View v) {
        try {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            try {
                onClick(this, v, joinPoint);
            } finally {
                // In finally so the aspect and the exit call run even when the listener throws.
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                NBSActionInstrumentation.onClickEventExit();
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void setUp(String url, int screenType, Object... objects) {
        super.setUp(url, screenType, objects);
        // Muting comes before startVideo, so playback begins silent right after setup.
        setMute(true);
        startVideo();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.d("TAG","WL======> onStatePlaying");
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        Log.d("TAG", "WL======> onStatePreparing");
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.d("TAG", "WL======> onCompletion");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        Log.d("TAG","WL======> onAutoCompletion");
        // Only automatic completion notifies onCompleted; onCompletion above just logs.
        if (mOnAdsPlayerListener != null) mOnAdsPlayerListener.onCompleted();
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        if (mOnAdsPlayerListener != null) mOnAdsPlayerListener.onStatePrepared();
    }
    @Override
    public void updateStartImage() {
        Log.d("TAG","WL======> onAutoCompletion");
        // Replaces the base start-image update without calling super, so these controls are hidden
        // whatever the player state.
        startButton.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onStatePreparingChangingUrl(int currentState, int urlMapIndex) {
        super.onStatePreparingChangingUrl(currentState, urlMapIndex);
        // Hidden after the base call so its visibility changes for these two views do not stick.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        Log.d("TAG", "WL======> onStatePreparingChangingUrl");
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro);
        // Loading indicator and start button end up hidden whatever loadingPro and startBtn ask
        // for.
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(GONE);
        Log.d("TAG", "WL======> setAllControlsVisiblity" + loadingPro);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates without wrapping.
        throw (T) thrown;
    }
}
