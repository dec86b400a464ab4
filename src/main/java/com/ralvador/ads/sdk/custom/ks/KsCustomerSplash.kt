/*
 * Loads and shows a ks splash ad for the mediation layer. load initialises the ks SDK through
 * DQDAds, then requests one splash ad in a background task. The loaded ad is stored in mSplashAD,
 * and success is reported with an ecpm price only under client bidding. isReadyCondition checks on
 * the thread pool whether that stored ad is still enabled. showAd places the ad's view full-size
 * in the given container and forwards clicks, show starts, skips and ends to the base splash
 * callbacks. onDestroy clears the stored ad, after which isReadyCondition reports not ready and
 * showAd does nothing.
 */
package com.ralvador.ads.sdk.custom.ks

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.BaseSplashAdapter
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.alvoro.core.Logger2
import java.util.concurrent.TimeUnit

class KsCustomerSplash : BaseSplashAdapter() {
    override fun getTag(): String = "KSCustomerSplash"

    // 是否是客户端竞价
    val isClientBidding: Boolean
        get() = biddingType == 1

    // 是否是服务端竞价
    val isServerBidding: Boolean
        get() = biddingType == 2

    override fun getOrigin(): String {
        return "ks"
    }

    /**
     * Written by the load callback, read by isReadyCondition and showAd on other threads, and
     * cleared in onDestroy.
     */
    private var mSplashAD: KsSplashScreenAd? = null

    /**
     * Set to true only when a non-null, still enabled ad arrived; this class only writes it.
     */
    var isLoadSuccess = false

    override fun isReadyCondition(): AdIsReadyStatus {
        // The enabled check runs on the thread pool while the caller blocks on the result below.
        val task = ThreadUtils2.runOnThreadPool {
            if (mSplashAD == null || !mSplashAD!!.isAdEnable) {
                // 有效期失效，应重新调用加载接口
                return@runOnThreadPool AdIsReadyStatus.AD_IS_NOT_READY
            }
            return@runOnThreadPool AdIsReadyStatus.AD_IS_READY
        }
        return try {
            // A timeout after 500 ms or any other exception maps to not ready, so the caller waits
            // at most about that long.
            task.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        super.load(context, adSlot, serviceConfig)
        DQDAds.initKsSdk(object : KsInitCallback {
            // Init failure is ignored, so no load result is reported in that case.
            override fun onFail(p0: Int, p1: String?) {
            }

            override fun onSuccess() {
                // A null id becomes 0, and 0 stops the load without a result callback.
                val posId = mSdkId?.toLong() ?: 0L
                if (posId == 0L) {
                    return
                }
                ThreadUtils2.runAsync {
                    val loadManager = KsAdSDK.getLoadManager()
                    if (loadManager != null) {
                        val scene: KsScene = KsScene.Builder(posId).build()
                        var start = System.currentTimeMillis()

                        loadManager.loadSplashScreenAd(
                            scene,
                            object : KsLoadManager.SplashScreenAdListener {
                            // Here the numeric code, not the message, is passed with the lost bid.
                            override fun onError(code: Int, msg: String) {
                                Logger2.info("AdsCustomerAdapter", "【KsCustomerSplash】[onError]：code: $code, msg: $msg")
                                calculateUseTime()
                                // 广告加载失败，对广告出价进行竞败上报
                                receiveBidResult(false, -1.0, code, null)
                                callLoadFail(code, msg)
                            }

                            // Only logged; a success or failure is reported from the other
                            // callbacks.
                            override fun onRequestResult(code: Int) {
                                Logger2.info("AdsCustomerAdapter", "【KsCustomerSplash】[onRequestResult--请求填充]")
                            }

                            override fun onSplashScreenAdLoad(p0: KsSplashScreenAd?) {
                                Logger2.info("AdsCustomerAdapter", "【KsCustomerSplash】[onSuccess] ${isClientBidding}")
                                calculateUseTime()
                                mSplashAD = p0
                                // A null ad, or one the SDK reports as no longer enabled, fails
                                // the load as expired. No bid result is reported on this path.
                                if (mSplashAD == null || !mSplashAD!!.isAdEnable) {
                                    isLoadSuccess = false
                                    callLoadFail(Const.LOAD_ERROR, "ad has expired")
                                } else {
                                    isLoadSuccess = true
                                    if (isClientBidding) {
                                        // A null ad gives 0.0 and a negative ecpm is clamped, for
                                        // example -5 gives 0.0 and 1200 gives 1200.0.
                                        var ecpm = mSplashAD?.ecpm?.toDouble() ?: 0.0
                                        ecpm = if (ecpm < 0) 0.0 else ecpm
                                        Logger2.debug("AdsCustomerAdapter", "【KsCustomerSplash】[ecpm]: $ecpm")
                                        callLoadSuccess(ecpm)
                                    } else {
                                        // For server bidding or no bidding, success is reported
                                        // without a price.
                                        callLoadSuccess()
                                    }
                                }
                            }
                        })
                    }
                }
            }

        })
    }

    /**
     * 释放
     */
    override fun onDestroy() {
        super.onDestroy()
        Logger2.info("AdsCustomerAdapter", "【${tag}】[onDestroy]")
        mSplashAD = null
    }


    override fun showAd(container: ViewGroup?) {
        Logger2.info("AdsCustomerAdapter", "【KsCustomerSplash】[showAd]")
        ThreadUtils2.runOnUiThread {
            // With no stored ad or no container, showAd does nothing.
            if (mSplashAD != null && container != null) {
                // The container is emptied first so the splash view becomes its only child.
                container.removeAllViews()
                // The bid ecpm is set to the ad's own ecpm, or 0 when that is unavailable.
                mSplashAD?.setBidEcpm(mSplashAD?.ecpm ?: 0)
                val view: View? = mSplashAD?.getView(mContext, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                    override fun onAdClicked() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onAdClick]")
                        callSplashAdClicked()
                    }


                    override fun onAdShowStart() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onAdShow]")
                        callSplashAdShow()
                    }

                    override fun onAdShowEnd() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onAdClosed]")
                        callSplashAdDismiss()
                    }

                    override fun onAdShowError(code: Int, msg: String?) {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onAdShowError]-code=${code}&msg=${msg}")
                        // A show error is reported through the load failure callback.
                        callLoadFail(code, msg)
                    }

                    // Skipping and a normal show end both lead to callSplashAdDismiss.
                    override fun onSkippedAd() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onAdClosed]")
                        callSplashAdDismiss()
                    }

                    override fun onDownloadTipsDialogShow() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onDownloadTipsDialogShow]")
                    }

                    override fun onDownloadTipsDialogDismiss() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onDownloadTipsDialogDismiss]")
                    }

                    override fun onDownloadTipsDialogCancel() {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onDownloadTipsDialogCancel]")
                    }

                })
                view?.let {
                    // The view is sized to fill the container before it is added.
                    it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    container.addView(it)
                }
            }
        }
    }
}
