/*
 * Callbacks that deliver loaded NativeAdEx ads, or a failure code and message.
 */
package com.ralvador.ads.sdk.custom.dqd

interface ONDqdNativeADListener {
    fun onLoadSuccess(list: MutableList<NativeAdEx>?)
    fun onLoadFail(code: Int?, msg: String?)
}
