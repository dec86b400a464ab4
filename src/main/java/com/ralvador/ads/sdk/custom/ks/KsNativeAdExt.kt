/*
 * Adapts a Kuaishou native ad to the mediation SDK's custom native ad. The constructor copies the
 * ad's text, images, image mode, app details and interaction type into the base class.
 * registerView puts the ad's video into the binder's media view and forwards video, click and show
 * events to the base class's call* methods. isReadyCondition and registerView both depend on
 * mNativeAd. onDestroy clears it on the UI thread, so later checks report not ready and later
 * registrations bind nothing. adViewIdentity lets delayed re-add attempts tell whether their view
 * is still the current one.
 */
package com.ralvador.ads.sdk.custom.ks

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.ad.MediationNativeAdAppInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.kwad.sdk.api.KsAdVideoPlayConfig
import com.kwad.sdk.api.KsNativeAd
import com.alvoro.core.Logger2
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class KsNativeAdExt(private val mContext: Context, private var mNativeAd: KsNativeAd?) : MediationCustomNativeAd() {

    /**
     * Identity hash of the video view from the latest registerView. Delayed re-add attempts
     * compare their own value with it and stop once they no longer match.
     */
    private var adViewIdentity: Int = 0

    companion object {
        private const val TAG = "AdsCustomerAdapter"
    }

    init {
        setTitle(mNativeAd?.productName)
        setDescription(mNativeAd?.adDescription)
        setIconUrl(mNativeAd?.appIconUrl)

        val imageList: MutableList<String> = ArrayList()
        // A null ad or a null image list gives an empty loop, so an empty list is set. Otherwise
        // the URLs are added in the SDK's order.
        for (imageSet in mNativeAd?.imageList?.let { mImageList -> mImageList } ?: emptyList()) {
            imageList.add(imageSet.imageUrl)
        }
        setImageList(imageList)
        if (imageList.size > 0) {
            // The first image supplies the main image URL and size, and a missing height or width
            // becomes 0.
            val imageSet = mNativeAd?.imageList?.get(0)
            setImageUrl(imageSet?.imageUrl)
            setImageHeight(imageSet?.height ?: 0)
            setImageWidth(imageSet?.width ?: 0)
        }

        // Maps the Kuaishou material type to the mediation image mode
        when (mNativeAd?.materialType) {
            // A material type other than 1, 2 or 3, or a null ad, matches no branch and leaves the
            // image mode unset here.
            2 -> {
                setAdImageMode(3)
            }
            1 -> {
                setAdImageMode(5)
            }
            3 -> {
                setAdImageMode(4)
            }
        }

        val adAppInfo = MediationNativeAdAppInfo()
        adAppInfo.appName = mNativeAd?.appName
        // The package name is stored in authorName.
        adAppInfo.authorName = mNativeAd?.appPackageName
        adAppInfo.versionName = mNativeAd?.appVersion
        adAppInfo.permissionsUrl = mNativeAd?.permissionInfoUrl
        adAppInfo.privacyAgreement = mNativeAd?.appPrivacyUrl
        // The package size is widened to Long, and a null ad or null size gives 0.
        adAppInfo.packageSizeBytes = mNativeAd?.appPackageSize?.toLong() ?: 0L

        nativeAdAppInfo = adAppInfo;
        // Interaction type 1 maps to 4. Any other value, including a null ad, maps to 3.
        interactionType = if (mNativeAd?.interactionType == 1) 4 else 3
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The null check runs on the thread pool, and the caller blocks on the returned future.
        val adIsReadyFuture = ThreadUtils2.runOnThreadPool {
            return@runOnThreadPool if (mNativeAd != null) {
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            } else {
                MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }
        }

        return try {
            // Waits at most 500 ms. A timeout, interruption, task failure or failed cast goes to
            // the catch and reports not ready.
            val adIsReadyObject = adIsReadyFuture.get(500, TimeUnit.MILLISECONDS)
            adIsReadyObject as MediationConstant.AdIsReadyStatus
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    override fun registerView(
        activity: Activity?,
        container: ViewGroup,
        clickViews: List<View>,
        creativeViews: List<View>,
        directDownloadViews: MutableList<View>?,
        viewBinder: MediationViewBinder
    ) {
        Logger2.debug(TAG, "【KsNativeAdExt】registerViewForInteraction...")
        // Nothing is bound and no callbacks are set unless the ad is present and the container is
        // a FrameLayout.
        if (mNativeAd != null &&  container is FrameLayout) {
            // If the binder's media view is missing, the video and its listener are skipped, but
            // click and show registration below still runs.
            val videoContainer = container.findViewById<FrameLayout>(viewBinder.mediaViewId);
            videoContainer?.let {
                it.removeAllViews()
                // The video plays muted.
                val playConfig = KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build()
                val videoView = mNativeAd?.getVideoView(mContext, playConfig)
                // The identity is updated before the view is attached, so a pending retry for an
                // earlier view sees a mismatch and stops. A null view records 0.
                adViewIdentity = System.identityHashCode(videoView)
                videoView?.run {
                    videoContainer.removeAllViews()
                    // Android will not add a view that already has a parent. The view is removed
                    // from its old parent here, and adding it is deferred to the polling retry.
                    if (videoView.parent is ViewGroup) {
                        (videoView.parent as ViewGroup).removeView(videoView)
                        addAdViewToContainer(videoContainer, videoView, adViewIdentity)
                    } else {
                        videoContainer?.addView(videoView)
                    }
                }

                // Start, pause, resume, complete and error are forwarded to the base class. Ready
                // is only logged.
                mNativeAd?.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                    override fun onVideoPlayStart() {
                        Logger2.debug(TAG, "【KsNativeAdExt】onVideoStartPlay")
                        callVideoStart()
                    }

                    override fun onVideoPlayPause() {
                        Logger2.debug(TAG, "【KsNativeAdExt】onVideoPause")
                        callVideoPause()
                    }

                    override fun onVideoPlayResume() {
                        Logger2.warn("【KsNativeAdExt】", "----onVideoPlayResume-----")
                        callVideoResume()
                    }

                    override fun onVideoPlayComplete() {
                        Logger2.debug(TAG, "【KsNativeAdExt】onVideoCompleted")
                        callVideoCompleted()
                    }

                    override fun onVideoPlayError(errorCode: Int, errorExtra: Int) {
                        Logger2.warn(TAG, "【KsNativeAdExt】onVideoError errorCode = $errorCode errorMessage = $errorExtra")
                        // The integer extra code is passed on as the error message text.
                        callVideoError(errorCode, errorExtra.toString())
                    }

                    override fun onVideoPlayReady() {
                        Logger2.warn("【KsNativeAdExt】", "----onVideoPlayReady-----")
                    }

                })
            }

            mNativeAd?.apply {
                // Inside apply, ecpm and setBidEcpm both act on the Kuaishou ad, so the ad's own
                // ecpm is set as its bid before registration.
                setBidEcpm(ecpm)
            }
            // Only container and clickViews are handed to the SDK. Clicks and impressions become
            // callAdClick and callAdShow, and the download dialog callbacks only log.
            mNativeAd?.registerViewForInteraction(container, clickViews, object : KsNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View, ksNativeAd: KsNativeAd) {
                    Logger2.debug(TAG, "【KsNativeAdExt】[onAdClick]")
                    ksNativeAd.apply {
                        callAdClick()
                    }
                }

                override fun onAdShow(ksNativeAd: KsNativeAd) {
                    Logger2.debug(TAG, "【KsNativeAdExt】[onAdShow]")
                    ksNativeAd.apply {
                        callAdShow()
                    }
                }

                override fun onDownloadTipsDialogShow() {
                    Logger2.warn("【KsNativeAdExt】", "----onDownloadTipsDialogShow-----")
                }

                override fun onDownloadTipsDialogDismiss() {
                    Logger2.warn("【KsNativeAdExt】", "----onDownloadTipsDialogDismiss-----")
                }

                override fun handleDownloadDialog(onClickListener: DialogInterface.OnClickListener): Boolean {
                    Logger2.warn("【KsNativeAdExt】", "----handleDownloadDialog-----")
                    return false
                }
            })
        }
    }

    // Retries every 100 ms until the view has left its old parent, as long as it is still the current ad view
    private fun addAdViewToContainer(videoContainer: FrameLayout, videoView: View, adViewHashCode: Int) {
        videoContainer.postDelayed({
            // Example: if registerView runs again before this fires, adViewIdentity holds the new
            // view's hash, so this chain ends without adding the old view.
            if (adViewHashCode == adViewIdentity) {
                if (videoView.parent is ViewGroup) {
                    addAdViewToContainer(videoContainer, videoView, adViewHashCode)
                } else {
                    videoContainer.addView(videoView)
                }
            }
        }, 100)
    }

    /**
     * Once the reference is cleared, isReadyCondition reports not ready and registerView binds
     * nothing. The clearing runs on the UI thread.
     */
    override fun onDestroy() {
        // The base teardown runs at once. The reference is cleared later, when the posted
        // UI-thread block runs.
        super.onDestroy()
        ThreadUtils2.runOnUiThread {
            Logger2.warn(TAG, "【KsNativeAdExt】onDestroy")
            mNativeAd?.run {
                mNativeAd = null
            }
        }
    }
}
