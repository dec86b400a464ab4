/*
 * Wraps a third-party native ad so the mediation layer can show it as a custom native ad. The
 * constructor copies the ad's text, images, size, app details and interaction kind into the
 * inherited fields once. registerView then works on the UI thread: it puts the ad's video view
 * into the media container, passes video events on to the mediation call methods, and registers
 * the clickable views. isReadyCondition reports whether the wrapped ad is still held. onDestroy
 * releases the ad and clears the reference, which turns later calls into no-ops.
 */
package com.ralvador.ads.sdk.custom.fusion

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.pelvavik.fusionsdk.ads.nativ.NativeAd
import com.alvoro.core.Logger2
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class FusionNativeAd constructor(
    private val mContext: Context,
    private var mNativeAd: NativeAd?
) : MediationCustomNativeAd() {
    /**
     * Identity hash of the video view from the latest registerView; a pending delayed re-add gives
     * up once this no longer matches its own view.
     */
    private var adViewIdentity = 0

    /**
     * 数据绑定在构造方法中完成
     */
    init {
        title = mNativeAd?.title
        description = mNativeAd?.desc
        iconUrl = mNativeAd?.iconUrl
        val imageList: MutableList<String> = ArrayList()
        // A null ad or a null URL list both give an empty image list, never null.
        for (imageUrl in mNativeAd?.imageUrls ?: listOf()) {
            imageList.add(imageUrl)
        }
        this.imageList = imageList
        imageUrl = mNativeAd?.imageUrl
        // Width and height fall back to 0 when the ad is absent.
        imageHeight = mNativeAd?.height ?: 0
        imageWidth = mNativeAd?.width ?: 0
        // 5：视频，3：大图
        adImageMode = if (mNativeAd?.creativeType == 4 && mNativeAd?.videoView != null) 5 else 3
        val mediationNativeAdAppInfo = MediationNativeAdAppInfo()
        mediationNativeAdAppInfo.appName = mNativeAd?.appName
        mediationNativeAdAppInfo.authorName = mNativeAd?.developerName
        mediationNativeAdAppInfo.permissionsUrl = mNativeAd?.permissionsUrl
        mediationNativeAdAppInfo.privacyAgreement = mNativeAd?.privacyUrl
        // Package size falls back to 0L when the ad is absent.
        mediationNativeAdAppInfo.packageSizeBytes = mNativeAd?.appPackageSize ?: 0L
        mediationNativeAdAppInfo.versionName = mNativeAd?.appVersion
        nativeAdAppInfo = mediationNativeAdAppInfo
        // 4：下载类，3：浏览器打开
        interactionType =
            if (mNativeAd?.interactionType == 2) 4 else 3
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup,
        clickViews: List<View>,
        creativeViews: List<View>,
        directDownloadViews: List<View>?,
        viewBinder: MediationViewBinder
    ) {
        Logger2.i(TAG, "【FusionNativeAd】registerViewForInteraction...")
        ThreadUtils2.runOnUiThread {
            // Runs after a UI-thread hop, so it also sees an ad that onDestroy cleared in the
            // meantime; a container that is not a FrameLayout is skipped without registering
            // clicks.
            if (mNativeAd == null || container !is FrameLayout) {
                return@runOnUiThread
            }
            // The media slot is looked up inside the container by the binder's id; if it is
            // missing, no video is mounted and no video listener is set, but click registration
            // below still runs.
            val adContainer = container.findViewById<FrameLayout>(viewBinder.mediaViewId)
            if (adContainer != null) {
                adContainer.removeAllViews()
                val videoView = mNativeAd?.videoView
                // Recorded even when there is no video view, in which case it is the hash of null,
                // 0.
                adViewIdentity = System.identityHashCode(videoView)
                if (videoView != null) {
                    adContainer.removeAllViews()
                    // A view can have only one parent, so it is detached first and then re-added
                    // through the delayed retry loop.
                    if (videoView.parent is ViewGroup) {
                        (videoView.parent as ViewGroup).removeView(videoView)
                        addAdViewToContainer(adContainer, videoView, adViewIdentity)
                    } else {
                        adContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                }
                // Forwards click, complete, error, start, pause and resume to the mediation
                // callbacks; load and stop are ignored.
                mNativeAd?.setNativeVideoListener(object : NativeAd.NativeVideoListener {
                    override fun onVideoClicked() {
                        Logger2.d(TAG, "【FusionNativeAd】onVideoClicked")
                        callAdClick()
                    }

                    override fun onVideoComplete() {
                        Logger2.i(TAG, "【FusionNativeAd】onVideoComplete")
                        callVideoCompleted()
                    }

                    override fun onVideoError(errorCode: Int, errorMessage: Int, detailMessage: String?) {
                        Logger2.d(TAG, "【FusionNativeAd】onVideoError errorCode = $errorCode errorMessage = $errorMessage")
                        // The error message arrives as an Int and is passed on as its decimal
                        // text.
                        callVideoError(errorCode, errorMessage.toString())
                    }

                    override fun onVideoLoad() {

                    }

                    override fun onVideoStart() {
                        Logger2.i(TAG, "【FusionNativeAd】onVideoStartPlay")
                        callVideoStart()
                    }

                    override fun onVideoPause() {
                        Logger2.i(TAG, "【FusionNativeAd】onVideoPause")
                        callVideoPause()
                    }

                    override fun onVideoStop() {

                    }

                    override fun onVideoResume() {
                        callVideoResume()
                    }
                })
            }
            // Clicks are registered only when the container is attached to a parent; otherwise
            // only a log line is written.
            if (container.parent != null) {
                mNativeAd?.registerViewForInteraction(container, clickViews)
            } else {
                Logger2.i(TAG, "【FusionNativeAd】container's parent==null")
            }
        }
    }

    /**
     * Retries every 100 ms until the view has no parent, then adds it with the container's default
     * layout.
     */
    private fun addAdViewToContainer(container: FrameLayout, adView: View, adViewIdentity: Int) {
        container.postDelayed(
            {
                // For example, a second registerView with a different video view changes the
                // field, so this older loop ends without adding anything.
                if (this.adViewIdentity != System.identityHashCode(adView)) {
                    return@postDelayed
                }
                if (adView.parent is ViewGroup) {
                    addAdViewToContainer(container, adView, adViewIdentity)
                } else {
                    container.addView(adView)
                }
            }, 100L
        )
    }

    override fun isReadyCondition(): AdIsReadyStatus { // 判断当前广告是否可用
        // The null check runs on a pool thread; waiting longer than 500 ms, or any exception,
        // reports not ready.
        val future = ThreadUtils2.runOnThreadPool {
            if (mNativeAd != null) AdIsReadyStatus.AD_IS_READY else AdIsReadyStatus.AD_IS_NOT_READY
        }
        return try {
            val result: AdIsReadyStatus = future[500, TimeUnit.MILLISECONDS] as AdIsReadyStatus
            result
        } catch (e: Exception) {
            e.printStackTrace()
            AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the ad on the UI thread and nulls it, so later registerView calls return early
        // and readiness reports not ready.
        ThreadUtils2.runOnUiThread {
            Logger2.d(TAG, "【FusionNativeAd】onDestroy")
            mNativeAd?.let { mNativeAd ->
                mNativeAd.destroy()
                this.mNativeAd = null
            }
        }
    }

    companion object {
        private const val TAG = "AdsCustomerAdapter"
    }
}
