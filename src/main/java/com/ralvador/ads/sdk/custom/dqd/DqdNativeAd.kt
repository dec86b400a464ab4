/*
 * Wraps one loaded NativeAdEx as a mediation custom native ad. The constructor copies title,
 * summary, app info, images and the display and interaction types from the ad's source model into
 * the base class fields. When the mediation layer calls registerView, the ad's own view is put
 * into the media container, and video and interaction callbacks from NativeAdEx are forwarded to
 * the base class call methods. isReadyCondition depends only on whether NativeAdEx is still held,
 * and onDestroy releases it and clears the field, after which registerView returns at once.
 */
package com.ralvador.ads.sdk.custom.dqd

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.alvoro.core.Logger2
import java.util.concurrent.TimeUnit

/**
 * mNativeAdEx is a var so that onDestroy can clear it. mAdsRequestModel must be non-null by the
 * time registerView builds the ad view, because it is asserted there.
 */
class DqdNativeAd(private var mNativeAdEx: NativeAdEx?, private val mAdsRequestModel: AdsRequestModel?) : MediationCustomNativeAd() {

    companion object {
        private const val TAG = "AdsCustomerAdapter"
    }

    /**
     * Every value comes from adsModel.ad_source. A null ad or source leaves title, description and
     * app info fields null, and the image list empty.
     */
    init {
        val adsModel = mNativeAdEx?.adsModel
        val adSourceModel = adsModel?.ad_source
        title = adSourceModel?.title
        description = adSourceModel?.summary

        val mediationNativeAdAppInfo = MediationNativeAdAppInfo()

        mediationNativeAdAppInfo.setAppName(adSourceModel?.app_name)
        mediationNativeAdAppInfo.setAuthorName(adSourceModel?.author_name)
        mediationNativeAdAppInfo.setPermissionsUrl(adSourceModel?.permissions_url)
        mediationNativeAdAppInfo.setPrivacyAgreement(adSourceModel?.privacy_agreement)
        mediationNativeAdAppInfo.setVersionName(adSourceModel?.version_name)
        mediationNativeAdAppInfo.setFunctionDescUrl(adSourceModel?.description_url)
        nativeAdAppInfo = mediationNativeAdAppInfo
        val imageList: MutableList<String?> = ArrayList()

        // Only non-empty pic strings enter the list, so pictures "" and "a.jpg" give a list
        // holding just "a.jpg".
        adSourceModel?.image?.let {
            for (imageModel in it) {
                if (!TextUtils.isEmpty(imageModel.pic)) {
                    imageList.add(imageModel.pic!!)
                }
            }
        }

        setImageList(imageList)
        //添加首张大图的imageUrl
        val imageModelList = adSourceModel?.image
        // The main image url and size come from the first entry, even if its pic was empty and
        // filtered out above. With no images, the url is null and the size is 0 by 0.
        val imageModel = imageModelList?.getOrNull(0)
        setImageUrl(imageModel?.pic)

        setImageHeight(imageModel?.h ?: 0)
        setImageWidth(imageModel?.w ?: 0)

        //广告素材的展示方式
        adImageMode = when (adsModel?.ad_type) {
            "big_picture_txt", "big_picture_txt_download" -> 3
            "picture_txt" -> 2
            "video_download_1", "video_with_title", "video_with_sdk" -> 5
            else -> 2
        }
        //交互类型：下载类广告为4，其余为3
        interactionType = if (adsModel?.ad_type == "video_download_1" || adsModel?.ad_type == "big_picture_txt_download") {
            // For example, ad_type "video_download_1" gives adImageMode 5 and interactionType 4,
            // "picture_txt" gives 2 and 3, and an unlisted or null type falls back to 2 and 3.
            4
        } else {
            3
        }
    }

    /**
     * The null check runs on a pool thread and is awaited for at most 500 ms. A timeout or any
     * other exception while waiting counts as not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        val theadPool = ThreadUtils2.runOnThreadPool {
            if (mNativeAdEx != null) MediationConstant.AdIsReadyStatus.AD_IS_READY else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
        return try {
            theadPool.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun onDestroy() {
        // The base class is told at once, while the NativeAdEx is destroyed and nulled inside the
        // UI-thread block.
        super.onDestroy()
        // Destroy runs on the UI thread, so registerView never sees the ad half destroyed.
        ThreadUtils2.runOnUiThread {
            Logger2.e("AdsCustomerAdapter", "【DqdNativeAd】onDestroy")
            mNativeAdEx?.destroy()
            mNativeAdEx = null
        }

    }

    /**
     * Only a FrameLayout container is handled, and any other ViewGroup gets nothing registered. If
     * the media view id is not found, no ad view or video listener is set, but the click views are
     * still registered.
     */
    override fun registerView(activity: Activity?, container: ViewGroup, clickViews: List<View>, creativeViews: List<View>, directDownloadViews: MutableList<View>?, viewBinder: MediationViewBinder) {

        Logger2.i(TAG, "【DqdNativeAd】registerViewForInteraction...")
        // Once onDestroy has cleared the ad, this returns before any view is touched.
        if (mNativeAdEx == null) {
            return
        }

        if (container is FrameLayout) {
            val adContainer = container.findViewById<FrameLayout>(viewBinder.mediaViewId)
            adContainer?.let {
                // Old children are removed so that a repeated registration does not stack a second
                // ad view in the media container.
                it.removeAllViews()

                val adView = mNativeAdEx?.getADView(container.context, mAdsRequestModel!!)
                it.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                // Only start, pause, complete and error are forwarded to the base class. Load,
                // continue and progress events are dropped.
                mNativeAdEx?.setVideoAdListener(object : VideoAdListener {
                    override fun onVideoLoad() {

                    }

                    override fun onVideoAdStartPlay() {
                        Logger2.i(TAG, "【DqdNativeAd】[onVideoAdStartPlay]")
                        callVideoStart()
                    }

                    override fun onVideoAdPaused() {
                        Logger2.i(TAG, "【DqdNativeAd】[onVideoAdPaused]")
                        callVideoPause()
                    }

                    override fun onVideoAdContinuePlay() {

                    }

                    override fun onProgressUpdate() {

                    }

                    override fun onVideoAdComplete() {
                        Logger2.i(TAG, "【DqdNativeAd】[onVideoCompleted]")
                        callVideoCompleted()
                    }

                    override fun onVideoError(code: Int, msg: String) {
                        Logger2.e(TAG, "【DqdNativeAd】[onVideoError] errorCode = $code errorMessage = $msg")
                        callVideoError(code, msg)
                    }

                })
            }

            // The supplied activity is used; only when it is null is the container's context
            // cast to Activity.
            mNativeAdEx?.registerAdInteractionViews(activity ?: container.context as Activity, container, clickViews, object : AdInteractionListener {
                override fun onAdClick(view: View?) {
                    Logger2.i(TAG, "【DqdNativeAd】[onAdClick]")
                    callAdClick()
                }

                override fun onAdShow() {
                    Logger2.i(TAG, "【DqdNativeAd】[onAdShow]")
                    callAdShow()
                    //曝光上报
                    DQDAds.reportAdShow(mNativeAdEx?.adsModel)
                }

                override fun onAdError(code: Int?, msg: String?) {
                    Logger2.i(TAG, "【DqdNativeAd】[registerAdInteractionViews-onAdError] code: $code & msg: $msg")
                    // A null code from the ad is replaced by Const.AD_ERROR before the render
                    // failure is reported.
                    callRenderFail(container, code ?: Const.AD_ERROR, msg)
                }

            })
        }
    }
}
