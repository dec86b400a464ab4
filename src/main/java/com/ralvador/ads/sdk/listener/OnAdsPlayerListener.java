package com.ralvador.ads.sdk.listener;

import android.view.View;

/**
 * 视频广告监听器
 */

public interface OnAdsPlayerListener {

    /**
     * 开屏视频被点击
     */
    void onVideoSplashClick(View view);

    /**
     * 开屏视频播放完成
     */
    void onCompleted();

    /**
     * 播放器进入准备就绪的状态回调
     */
    void onStatePrepared();


}
