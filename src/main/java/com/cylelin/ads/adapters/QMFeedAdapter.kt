/*
 * Adapts the AiClkAdManager in-feed ad SDK to the mediation feed adapter base class. load requires
 * an Activity context and a placement id, stores the listener, and calls createInFeedAd to send a
 * request. That request's load callback keeps the IMultiAdObject in mFeedAD and sets
 * isLoadSuccess. showInFeedAdView then binds the object to the caller's container and forwards
 * exposure, click, failure and state events to adapterListener. Bidding notifications and getEcpm
 * read the same stored object, while destroy releases it and resets the flag.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseFeedAdapter
import com.cylelin.sdk.adapters.MPFeedAdapterListener
import com.cylelin.utils.Log
import com.qumeng.advlib.api.AiClkAdManager
import com.qumeng.advlib.core.AdRequestParam
import com.qumeng.advlib.core.IMultiAdObject
import com.qumeng.advlib.core.IMultiAdRequest
import org.json.JSONObject

class QMFeedAdapter : MPBaseFeedAdapter() {

    private val TAG = QMFeedAdapter::class.java.simpleName
    private var mContext: Activity? = null
    private var mFeedAD: IMultiAdObject? = null
    private var adRequestParam: AdRequestParam? = null
    private var adRequest: IMultiAdRequest? = null
    /**
     * True only between a non-null load callback and the next load or destroy. Both bidding
     * notifications do nothing while it is false.
     */
    private var isLoadSuccess: Boolean = false

    /**
     * E.g. a loaded ad with ecpm 120 returns 120; with no ad the base class price is used.
     */
    override fun getEcpm(): Int {
        return mFeedAD?.let {
            it.ecpm
        } ?: super.getEcpm()
    }

    //上报竞胜曝光
    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        if (!isLoadSuccess) return
        mFeedAD?.let {
            // Only losePrice reaches the SDK; winPrice is not passed.
            it.winNotice(losePrice)
        }
    }

    //上报竞败曝光
    override fun notifyWinLoss(reason: Int, winPrice: Int?) {
        if (!isLoadSuccess) return
        // Nothing is reported when winPrice is null. Otherwise the winning price goes to
        // lossNotice with two empty strings, and reason is not used.
        winPrice?.let {  bid ->
            mFeedAD?.let {
                it.lossNotice(bid, "", "")
            }
        }
    }


    //销毁
    override fun destroy() {
        super.destroy()
        mContext = null
        isLoadSuccess = false
        adRequest = null
        adRequestParam = null
        // The SDK object is destroyed before the reference is cleared, so a later getEcpm falls
        // back to the base price.
        mFeedAD?.let {
            it.destroy()
        }
        mFeedAD = null
    }

    //加载
    override fun load(adapterConfig: AdapterAdConfiguration, listener: MPFeedAdapterListener) {
        // A non-Activity context fails at once with a custom message. The Activity is kept in
        // mContext, though the request below casts the config's context again.
        if (adapterConfig.mContext is Activity) {
            var tagId: String? = null
            try {
                mContext = adapterConfig.mContext as Activity
                // !! throws on an absent placement id. The catch reports a format error and a
                // crash event, and adapterListener is never set for this load.
                tagId = adapterConfig.adInfo?.tripartitePlatformPlacementId!!
            } catch (e: Exception) {
                listener.onLoadFailed(
                    MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                        "PlacementId",
                        MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                    )
                )
                CrashManager.fireCatchEvent(
                    TAG,
                    "load",
                    e,
                    JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
                )
                return
            }

            this.adapterListener = listener

            // Reset before the new request, so an earlier ad's success does not let bidding
            // notifications through while this load is pending.
            isLoadSuccess = false
            createInFeedAd(adapterConfig.mContext as Activity, tagId)
        } else {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    //展示
    override fun showInFeedAdView(adViewConfiguration: AdViewConfiguration) {

        // Without a loaded ad the listener hears a display failure; without a container the method
        // returns silently.
        mFeedAD ?: run {
            adapterListener?.onAdDisplayFailed()
            return
        }
        var container = adViewConfiguration.parentView ?: return

        mFeedAD?.let {
            it.setADStateListener {eventType, data ->
                Log.d(TAG, "onAdEvent eventType: $eventType")
                // Event type 2 is forwarded as a dismissal; other types are only logged.
                if (eventType == 2) {
                    adapterListener?.onAdDismissed()
                }
            }
        }
        mFeedAD?.let {
            // Binding registers the event callbacks. Exposure reports display and impression
            // together, and onAdFailed reports a display failure.
            it.bindView(container, object :IMultiAdObject.ADEventListener {
                override fun onADExposed() {
                    Log.d(TAG, "onADExposed ")
                    adapterListener?.onAdDisplayed()
                    adapterListener?.onAdImpression()
                }

                override fun onAdClick() {
                    Log.d(TAG, "onAdClick ")
                    adapterListener?.onAdClicked()
                }

                override fun onAdFailed(msg: String?) {
                    Log.d(TAG, "onAdFailed ")
                    adapterListener?.onAdDisplayFailed()
                }

            })
        }

    }

    //获取广告对象
    private fun createInFeedAd(activity: Activity, tagId: String?) {
        // Uses the placement id as the ad slot with ad type 3. A failure message is passed into
        // the load-failed status, while a null loaded object is ignored, so neither success nor
        // failure is reported for it.
        adRequestParam = AdRequestParam.Builder()
                    .adslotID(tagId)
                    .adType(3)
                    .adLoadListener(object : AdRequestParam.ADLoadListener {
                        override fun onAdFailed(p0: String?) {
                            Log.d(TAG, "onAdFailed  error: ${p0}")
                            adapterListener?.onLoadFailed(
                                MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                                    "Ad load failed. ${p0}."
                                )
                            )
                        }

                        override fun onADLoaded(p0: IMultiAdObject?) {
                            Log.d(TAG, "onADLoaded ")
                            p0?.let {
                                Log.d(TAG, "onADLoaded  ad  is not null")
                                mFeedAD = it
                                isLoadSuccess = true
                                adapterListener?.onLoadSuccess()
                            }
                        }
                    })
                    .build()
        // The request is created and sent at once; results arrive only through the load listener
        // above.
        adRequest = AiClkAdManager.getInstance().createAdRequest()
        adRequest?.let {
            it.invokeADV(adRequestParam)
        }
    }

}
