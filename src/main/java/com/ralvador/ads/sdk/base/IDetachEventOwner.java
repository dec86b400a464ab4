/*
 * Contract for an object that registers item listeners and runs attach and detach checks for them.
 */
package com.ralvador.ads.sdk.base;

/**
 * 监听attach和detach事件
 */

public interface IDetachEventOwner {

    void addAdsItemDttachListener(AdsItemDttachListener adsItemDttachListener);

    /**
     * 检测广告附在view上
     */
    void processAttach();

    /**
     * 检测广告从view上解绑定
     */
    void processDetach();
}
