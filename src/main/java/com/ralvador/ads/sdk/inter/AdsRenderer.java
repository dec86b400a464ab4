package com.ralvador.ads.sdk.inter;

/**
 * 广告渲染器，渲染model数据给view进行展示
 */

public interface AdsRenderer<D,V> {
    /**
     * 把数据渲染给View进行展示
     *
     * @param data View需要展示的数据
     * @param view 需要展示的View
     */
    void renderAds(D data,V view);
}
