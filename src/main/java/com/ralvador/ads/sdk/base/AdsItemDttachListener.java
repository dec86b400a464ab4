package com.ralvador.ads.sdk.base;

/**
 * 广告附在View和解除的事件
 */

public interface AdsItemDttachListener {

    /**
     * 广告解绑事件
     */
    default void onItemDetach(long width) {
    }

    /**
     * 检测View是否被滑进去了，同时是否超过了滑进时间的1秒以上
     */
    void onItemAttachOverOneSecond();
}
