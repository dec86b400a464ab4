/*
 * Wraps one loaded UMNNativeAdBean as a MediationCustomNativeAd so the mediation layer can show it
 * in its own layout. The constructor reads the bean's material once and copies it into the
 * inherited fields: texts, images, media mode, app download details and interaction type.
 * registerView then works on the UI thread. It moves the ad's media view into the layout's media
 * slot, swaps a UMNNativeAdView into the container and binds it, passing clicks and exposures
 * upward. onDestroy releases the bean and sets mNativeAd to null, after which registerView does
 * nothing.
 */
package com.ralvador.ads.sdk.custom.bx

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean
import com.ubixnow.adtype.nativead.api.UMNNativeAdView
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener
import com.ubixnow.core.bean.UMNNativeExtraInfo
import com.alvoro.core.Logger2
import java.util.concurrent.TimeUnit

/**
 * Bx 自渲染广告的聚合适配类
 */
class BxNativeAd(private val mContext: Context, private var mNativeAd: UMNNativeAdBean?) : MediationCustomNativeAd() {
    companion object {
        private const val TAG = "AdsCustomerAdapter"
        private const val VIEW_TAG = "bx_view_tag"
    }


    init {
        // If the bean or its material is null, every text and URL field ends up null, imageList is
        // empty, the mode is 3, the package size is 0 and the interaction type is 3.
        val material = mNativeAd?.material
        title = material?.title
        description = material?.descriptionText
        iconUrl = material?.iconImageUrl
        // Built as a fresh list, so imageList is empty rather than null when the material has no
        // image URLs.
        val imageList = arrayListOf<String>()
        material?.imageUrlList?.let {
            for (url in it) {
                imageList.add(url)
            }
        }
        this.imageList = imageList
        this.imageUrl = material?.mainImageUrl
        // adType is compared as a string, so only exactly "1" counts as video. Null or any other
        // value, such as "2", gives the image mode.
        val isVideo = material?.adType == "1"
        // 视频素材为 5，其余为 3
        adImageMode = if (isVideo) {
            5
        } else {
            3
        }
        Logger2.debug(TAG, "【BxNativeAd】adImageMode : ${material?.adType} & title: ${material?.title}")

        val mediationNativeAdAppInfo = MediationNativeAdAppInfo()
        mediationNativeAdAppInfo.appName = material?.downloadAppinfo()?.appName
        mediationNativeAdAppInfo.authorName = material?.downloadAppinfo()?.appPublisher
        mediationNativeAdAppInfo.permissionsUrl = material?.downloadAppinfo()?.permissionUrl
        mediationNativeAdAppInfo.privacyAgreement = material?.downloadAppinfo()?.privacyAgreementUrl
        // A missing app size becomes 0 bytes rather than null.
        mediationNativeAdAppInfo.packageSizeBytes = material?.downloadAppinfo()?.appSize ?: 0L

        nativeAdAppInfo = mediationNativeAdAppInfo
        // 素材交互类型为 1 时交互类型取 4，否则取 3
        interactionType = if (material?.nativeAdInteractionType == 1) 4 else 3
    }


    private fun addAdViewToContainer(videoContainer: FrameLayout, adView: View, adViewIdentity: Int) {
        videoContainer.postDelayed({
            if (adViewIdentity == System.identityHashCode(adView)) {
                if (adView.parent is ViewGroup) {
                    addAdViewToContainer(videoContainer, adView, adViewIdentity)
                } else {
                    videoContainer.addView(adView)
                }
            }
        }, 100)
    }

    /**
     * The validity check runs on a pool thread, and the caller blocks for it for at most 500 ms. A
     * timeout, an interruption or any other exception is printed and reported as not ready. A null
     * or destroyed bean is also reported as not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return try {
            ThreadUtils2.runOnThreadPool {
                return@runOnThreadPool if (mNativeAd?.isValid == true) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else {
                    MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                }
            }.get(500, TimeUnit.MILLISECONDS) as MediationConstant.AdIsReadyStatus
        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    private var adViewIdentity = 0
    /**
     * The ad is released on the UI thread. Once mNativeAd is null, a later registerView does
     * nothing.
     */
    override fun onDestroy() {
        // super.onDestroy runs at once, while the bean is released later on the UI thread.
        super.onDestroy()
        ThreadUtils2.runOnUiThread {
            Logger2.info(TAG,"【BxNativeAd】onDestroy")
            mNativeAd?.destory()
            mNativeAd = null
        }
    }


    /**
     * All work is posted to the UI thread, so this returns before anything is bound. Nothing
     * happens unless the ad is still alive and container is a FrameLayout. The rendered layout is
     * taken to be container's first child.
     */
    override fun registerView(activity: Activity?, container: ViewGroup, clickViews: List<View>, creativeViews: List<View>, directDownloadViews: MutableList<View>?, viewBinder: MediationViewBinder) {
        Logger2.debug(TAG, "【BxNativeAd】registerViewForInteraction...")
        ThreadUtils2.runOnUiThread {
            val ad = mNativeAd
            if (ad != null) {
                if (container is FrameLayout) {
                    // Only click and exposure are passed on, to callAdClick and callAdShow. Close
                    // is only logged.
                    ad.setNativeEventListener(object : UMNNativeEventListener {
                        override fun onAdClicked() {
                            Logger2.info(TAG, "【BxNativeAd】onVideoClicked")
                            callAdClick()
                        }

                        override fun onAdClose() {
                            Logger2.info(TAG, "【BxNativeAd】onAdClose")
                        }

                        override fun onAdExposure() {
                            Logger2.info(TAG, "【BxNativeAd】onAdExposure")
                            callAdShow()
                        }
                    })
                    // A new UMNNativeAdView is created on each call and becomes the container's
                    // only child below.
                    val view: UMNNativeAdView = UMNNativeAdView(mContext)

                    //拿到需要渲染的view
                    val nativeAdContainer = container.getChildAt(0)
                    //拿到需要 媒体填充的父容器
                    val adMediaContainer = nativeAdContainer.findViewById<FrameLayout>(viewBinder.mediaViewId)
                    // If the layout has no media slot, the media view is skipped but the rest of
                    // the binding still runs.
                    if (adMediaContainer != null) {
                        val adMediaView = mNativeAd?.material?.getAdMediaView(adMediaContainer)//将媒体资源view转成UI
                        if (adMediaView != null) {
                            //防止重复添加
                            if (adMediaView.parent != null) {
                                (adMediaView.parent as ViewGroup).removeView(adMediaView)
                            }
                            //宽度填满父容器，高度自适应，居中显示
                            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            layoutParams.gravity = Gravity.CENTER
                            adMediaView.layoutParams = layoutParams
                            adMediaContainer.addView(adMediaView, layoutParams)//添加
                        }


                    }

                    // nativeAdContainer was read before this clear, so the layout is still held
                    // and passed to renderView even though it is no longer a child of container.
                    container.removeAllViews()
                    val umnExtraInfo = UMNNativeExtraInfo()
                    container.addView(view)
                    umnExtraInfo.clickViewList = clickViews
                    // The new view is rendered before register attaches clickViews through the
                    // extra info.
                    mNativeAd?.renderView(view, nativeAdContainer)
                    mNativeAd?.register(view, umnExtraInfo)

                }
            }
        }
    }


}
