/*
 * Generic ad adapter contract typed by its listener; implementers must supply load and
 * adapterListener, while the others default to no-ops, zero ecpm or clearing the listener.
 */
package com.cylelin.sdk.adapters

interface MPBaseAdAdapter<T : MPBaseAdapterListener> {
    /**
     * load 广告
     */
    fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: T
    )

    fun getEcpm(): Int = 0
    fun destroy() {
        adapterListener = null
    }
    /**
     * 当前的适配器广告监听
     */
    var adapterListener: T?
    /**
     * 竞胜，竞败，中标修改
     */
    fun notifyWinPrice(winPrice: Int, losePrice: Int) { }

    fun notifyWinLoss(reason:Int,winPrice:Int? = null) { }
}
