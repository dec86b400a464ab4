/*
 * Interstitial adapter base that holds its listener and requires isReady and show. Its other
 * overrides forward to the interface defaults, so destroy clears the listener and getEcpm returns
 * 0.
 */
package com.cylelin.sdk.adapters

abstract class MPBaseInterstitialAdapter : MPBaseAdAdapter<MPInterstitialAdapterListener> {
    override var adapterListener: MPInterstitialAdapterListener? = null

    override fun destroy() = super.destroy()
    abstract fun isReady(): Boolean
    abstract fun show()
    override fun getEcpm(): Int = super.getEcpm()

    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        super.notifyWinPrice(winPrice,losePrice)
    }

    override fun notifyWinLoss(reason: Int, winPrice: Int?) {
        super.notifyWinLoss(reason,winPrice)
    }
}
