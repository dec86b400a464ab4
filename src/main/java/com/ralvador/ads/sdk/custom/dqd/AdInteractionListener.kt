package com.ralvador.ads.sdk.custom.dqd

import android.view.View

/**
 * 广告交互监听
 */
interface AdInteractionListener {
    /**
     * 点击
     */
    fun onAdClick(view: View?)

    /**
     * 展示
     */
    fun onAdShow()

    /**
     * 广告错误
     */
    fun onAdError(code: Int?, msg: String?)
}
