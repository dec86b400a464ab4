/*
 * Loads one full-screen video ad through the Pangle/TTAd SDK in advance and shows it as the home
 * pop-up, with a 3-second window between a show request and the ad finishing caching. preLoadAd
 * starts the load, and the load callbacks submit a report and keep the ad in fullScreenVideoAd.
 * show records the request time, the activity and the callback, then plays a cached ad at once or
 * waits for the cache callback. The callbacks and show share lastShowTime, the soft references,
 * adsModel and fullScreenVideoAd. A null adsModel means the load failed or the ad was dropped, so
 * show() dismisses right away.
 */
package com.ralvador.news.homepop

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.ralvador.ads.sdk.AdsSdkManager
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdReportModel
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.AdReportManager
import com.ralvador.core.CoreApp
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.alvoro.core.Logger2
import java.lang.ref.SoftReference

/**
 * 首页弹窗的穿山甲全屏视频广告：预加载，缓存完成后在展示请求未超时时展示。
 */
class NativeExpressAdLoader(private var adsModel: AdsModel?) {
    /**
     * Set only by show(); while it stays 0 no show has been requested, and the cache callback then
     * keeps the ad for a later show() instead of timing out.
     */
    private var lastShowTime: Long = 0
    private val timeoutMillis: Int = 3000
    /**
     * Soft references, so either target may be gone when a callback fires; every use checks get()
     * first.
     */
    private var callbackRef: SoftReference<AdCallback>? = null
    private var activityRef: SoftReference<FragmentActivity>? = null
    private var fullScreenVideoAd: TTFullScreenVideoAd? = null

    // 清除引用
    fun clearRefs() {
        // Leaves adsModel set, so a later show() finds no ad, calls nothing and returns.
        fullScreenVideoAd = null
        activityRef = null
    }

    fun preLoadAd() {
        // 广告组件未就绪时不加载
        if (!AdsSdkManager.isReady()) return
        // Only models whose origin is "jrtt" are loaded; any other origin returns without a
        // callback.
        if (!TextUtils.equals(adsModel?.origin, "jrtt")) return
        var appBase = CoreApp.INSTANCE.appContext
        // Three quarters of the screen width in pixels, e.g. 360dp at density 3 gives 1080px * 3 /
        // 4 = 810px, and the height below becomes 810 * 50 / 36 = 1125px.
        var topOnSplashViewWidth =
            DensityUtils.instance.dpToPx(appBase, AppUtils.getScreenWidthDp(appBase)) * 3f / 4;
        val adSlot = AdSlot.Builder()
            .setCodeId(adsModel?.sdk_id)
            .setSupportDeepLink(true)
            .setOrientation(1) //广告期望视频的播放方向
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                topOnSplashViewWidth,
                topOnSplashViewWidth * 50f / 36
            )
            .setImageAcceptedSize(640, 320)
            .setAdLoadType(TTAdLoadType.PRELOAD)
            .build()
        var startTime = System.currentTimeMillis()
        val ttAdNative = (AdsSdkManager.getTTAdManager().createAdNative(appBase))
        // One report object is shared by both outcome callbacks and filled in just before it is
        // submitted.
        var report = AdReportModel(
            adsModel?.sdk_id,
            adsModel?.origin,
            "0",
            adsModel?.pgid,
        )
        ttAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                // Sends error feedback, dismisses any waiting callback and clears adsModel, so a
                // show() that comes later dismisses at once.
                override fun onError(
                    code: Int,
                    msg: String,
                ) {
                    Logger2.instance.log(TAG, "onError:" + msg + " " + code)
                    var adsFeedbackModel =
                        AdsFeedbackModel(
                            adsModel?.pgid,
                            adsModel?.getCt(),
                            adsModel?.request_id,
                            0,
                            100004,
                        )
                    adsFeedbackModel.setError_desc("code: $code, $msg")
                    DQDAds.reportFeedback(adsFeedbackModel)
                    if (callbackRef != null && callbackRef?.get() != null) {
                        callbackRef?.get()?.onDismiss()
                    }
                    adsModel = null
                    report.status_code = 100035
                    report.req_time = System.currentTimeMillis() - startTime
                    report.back_count = 0
                    report.error_msg = msg
                    AdReportManager.instance.submitReport(
                        appBase,
                        object : ArrayList<AdReportModel>() {
                            init {
                                add(report)
                            }
                        },
                    )
                }

                // This no-argument overload only logs; reporting and showing happen in the
                // overload that receives the ad.
                override fun onFullScreenVideoCached() {
                    Logger2.instance.log(
                        TAG,
                        "onFullScreenVideoCached",
                    )
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    Logger2.instance.log(
                        TAG,
                        "onFullScreenVideoAdLoad:" + ad,
                    )
                }

                // Timeout example: show() at t=1000 and caching at t=3500 gives 2500 <= 3000, so
                // the ad plays; caching at t=4500 gives 3500 > 3000, so the ad is dropped and the
                // callback dismissed.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                    Logger2.instance.log(
                        TAG,
                        "onFullScreenVideoCached:" + ad,
                    )
                    report.status_code = 100036
                    report.req_time = System.currentTimeMillis() - startTime
                    report.back_count = 1
                    AdReportManager.instance.submitReport(
                        appBase,
                        object : ArrayList<AdReportModel>() {
                            init {
                                add(report)
                            }
                        },
                    )
                    // Set before the timeout check, so a show() call that arrives after this point
                    // displays the ad directly when this callback kept it but did not show it.
                    fullScreenVideoAd = ad
                    // 尚未请求展示，或请求展示后未超时，才展示广告
                    if ((
                            fullScreenVideoAd != null &&
                                (
                                    lastShowTime <= 0 ||
                                        System.currentTimeMillis() - lastShowTime <= timeoutMillis
                                )
                        )
                    ) {
                        fullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object :
                                TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                                override fun onAdShow() {
                                    Logger2.instance.log(TAG, "onAdShow")
                                    // Passes the current adsModel, which the error and timeout
                                    // paths may have cleared to null.
                                    DQDAds.onAdShown(adsModel)
                                }

                                override fun onAdVideoBarClick() {
                                    Logger2.instance.log(TAG, "onAdVideoBarClick")
                                    DQDAds.onAdClicked(adsModel)
                                }

                                // Closing the ad is reported to the caller as a dismissal, the
                                // same signal as a failure.
                                override fun onAdClose() {
                                    Logger2.instance.log(TAG, "onAdDismiss")
                                    if (callbackRef != null && callbackRef?.get() != null) {
                                        callbackRef?.get()?.onDismiss()
                                    }
                                }

                                override fun onVideoComplete() {
                                    Logger2.instance.log(
                                        TAG,
                                        "onVideoComplete",
                                    )
                                }

                                override fun onSkippedVideo() {
                                    Logger2.instance.log(
                                        TAG,
                                        "onSkippedVideo",
                                    )
                                }
                            })
                        // Before show() has run, activityRef is null, so the ad is only kept here
                        // and show() plays it later.
                        if (activityRef?.get() != null && !activityRef?.get()?.isFinishing!!) {
                            // The caller can still refuse the ad through canShow(), for example
                            // when it has already moved on.
                            if (callbackRef?.get() != null && callbackRef?.get()?.canShow()!!) {
                                fullScreenVideoAd?.showFullScreenVideoAd(activityRef?.get())
                            }
                        }
                    } else {
                        // Timed out: the caller is released and both the model and the ad are
                        // cleared, so a later show() dismisses immediately.
                        if (callbackRef != null && callbackRef?.get() != null) {
                            callbackRef?.get()?.onDismiss()
                        }
                        adsModel = null
                        fullScreenVideoAd = null
                    }
                }
            },
        )
    }

    /**
     * Must follow preLoadAd; it records the request time that starts the timeout window for the
     * cache callback.
     */
    fun show(
        activity: SoftReference<FragmentActivity>?,
        callback: AdCallback,
    ) {
        lastShowTime = System.currentTimeMillis()
        activityRef = activity
        callbackRef = SoftReference<AdCallback>(callback)
        // The ad is already cached, so it plays with the listener attached by the cache callback.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd?.showFullScreenVideoAd(activity?.get())
        } else if (adsModel == null) {
            callback.onDismiss()
        }
    }

    companion object {
        private const val TAG = "HomePopManager"
    }
}
