package com.ralvador.ads.sdk.custom.dqd

/**
 * 开屏广告回调
 */
interface ONDqdSplashADListener {
    /**
     * 广告拉取成功
     */
    fun onLoadSuccess(ecpm:Double)

    /**
     * 广告拉取失败
     */
    fun onLoadFail(code: Int?, msg: String?)

    /**
     * 广告渲染异常
     */
    fun onShowError(code: Int?, msg: String?)

    /**
     * 开屏广告展示
     */
    fun onShow()

    /**
     * 开屏广告展示点击
     */
    fun onClick()

    /**
     * 开屏广告关闭，倒计时结束或者点击后关闭
     */
    fun onDismiss()
}
