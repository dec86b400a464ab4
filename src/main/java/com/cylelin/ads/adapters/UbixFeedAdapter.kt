/*
 * Loads a Ubix native feed ad and renders it into a host-supplied parent through the
 * mp_feed_layout template. load validates the context, size and placement, builds UMNNativeParams
 * and stores the listener. startLoad then either re-initialises the SDK through recheckAppId or
 * goes straight to createInFeed. When the SDK reports a loaded bean, the adapter stores it and
 * wires its events to adapterListener. showInFeedAdView needs a successful load first: it fills
 * the template, passes it to renderView, and registers mAdView with the clickable views. destroy
 * clears the shared SDK fields, so a later show reports a display failure.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.adapters.ubix.R
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.common.doodle.Doodle
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseFeedAdapter
import com.cylelin.sdk.adapters.MPFeedAdapterListener
import com.cylelin.utils.Log
import com.cylelin.utils.ViewUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ubixnow.adtype.nativead.api.UMNNativeAd
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean
import com.ubixnow.adtype.nativead.api.UMNNativeAdView
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener
import com.ubixnow.adtype.nativead.api.UMNNativeListener
import com.ubixnow.adtype.nativead.api.UMNNativeMaterial
import com.ubixnow.adtype.nativead.api.UMNNativeParams
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNNativeExtraInfo
import org.json.JSONObject

@NBSInstrumented
class UbixFeedAdapter : MPBaseFeedAdapter() {

    @JvmField
    val TAG: String = UbixFeedAdapter::class.java.simpleName
    /**
     * SDK loader created in createInFeed. getEcpm reads bid info from it, and destroy releases it
     * and sets it to null.
     */
    @JvmField
    var mAd: UMNNativeAd? = null
    /**
     * Set only when onLoaded receives a non-null bean. showInFeedAdView checks it, and it is the
     * object that renders and registers the view.
     */
    @JvmField
    var mAdBean: UMNNativeAdBean? = null
    /**
     * Container created before loadAd, so it exists by show time. The same instance is reattached
     * on every show, which is why it is detached from any earlier parent first.
     */
    @JvmField
    var mAdView: UMNNativeAdView? = null
    /**
     * Width in pixels, computed in load. It is the screen width when no ad size is given; a value
     * of 0 or less aborts the load.
     */
    @JvmField
    var expressViewWidth: Int = 0
    /**
     * Height in pixels. It stays 0 when no ad size is given and is passed to the SDK unchanged.
     */
    @JvmField
    var expressViewHeight: Int = 0

    /**
     * Takes the re-init path only when the SDK already holds a config with a non-null appId that
     * differs from this request's. Example: config "A" with request "B" re-initialises; config "A"
     * with a null request id also re-initialises; no config creates directly.
     */
    private fun startLoad(
        adnName: String,
        appId: String?,
        umNativeParams: UMNNativeParams,
        activity: Activity
    ) {
        try {
            val config = UMNAdManager.getInstance().config
            if (null != config?.appId && config.appId != appId) {
                recheckAppId(adnName, appId, umNativeParams, activity)
            } else {
                createInFeed(umNativeParams, activity)
            }
        } catch (e: Exception) {
            // adapterListener was set by load before this call, so the failure reaches the same
            // listener.
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    /**
     * The checks run in order: null context, non-Activity context, missing placement id or bad
     * width, then building the params. Each failure returns early before adapterListener is
     * assigned.
     */
    override fun load(adapterConfig: AdapterAdConfiguration, listener: MPFeedAdapterListener) {
        val activity = adapterConfig.mContext
        if (null == activity) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "context",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        if (activity !is Activity) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }

        val adSize = adapterConfig.mAdSize
        // A given width is converted from dp to pixels; without a size, the full screen width is
        // used.
        expressViewWidth = (if (adSize == null) {
            ViewUtil.getScreenWidth(activity)
        } else {
            ViewUtil.dip2px(activity, adSize.width)
        })
        expressViewHeight = (if (adSize == null) {
            0
        } else {
            ViewUtil.dip2px(activity, adSize.height)
        })

        val adInfo = adapterConfig.adInfo

        // Example: an adSize of width 0 gives expressViewWidth 0, which fails here with
        // INVALID_KEY. A height of 0 is allowed.
        if (adInfo?.tripartitePlatformPlacementId == null || expressViewWidth <= 0) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "placementId",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }

        val adnName: String
        val appId: String?
        val umNativeParams: UMNNativeParams
        try {

            // The !! throws when the platform name is null. The catch below then reports
            // INVALID_KEY_FORMAT and records a crash event.
            adnName = adInfo.tripartitePlatformName!!
            appId = adInfo.tripartitePlatformAppId
            umNativeParams =
                UMNNativeParams.Builder().setSlotId(adInfo.tripartitePlatformPlacementId)
                    .setWidth(expressViewWidth)
                    .setHeight(expressViewHeight).setAdStyle(1).build()
        } catch (e: Exception) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "placementId",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(
                TAG, "load", e,
                JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error")
                    .toString()
            )
            return
        }

        // The listener is stored only after every check has passed. SDK callbacks and the catch
        // blocks of later steps report through this field.
        adapterListener = listener

        startLoad(adnName, appId, umNativeParams, activity)
    }

    /**
     * Fills InitSdkBean with the channel name, app id and activity, then starts initialisation
     * through UbixSDKAdapter.initOnSDKInit. The load continues only from onADNInitComplete, using
     * the same params and activity.
     */
    private fun recheckAppId(
        adnName: String,
        appId: String?,
        umNativeParams: UMNNativeParams,
        activity: Activity
    ) {
        try {
            // 需要重新初始化SDK
            val initBean = InitSdkBean()
            initBean.channelName = adnName
            initBean.initId = appId
            initBean.context = activity


            val callback = object : InternalSdkInitialListener {
                override fun onInitComplete(completeType: Int, msg: String?) {
                    TODO("Not yet implemented")
                }

                override fun onFetchConfigsComplete(
                    isSuccessful: Boolean,
                    msg: String?,
                    adnCount: Int
                ) {
                    TODO("Not yet implemented")
                }

                override fun onADNInitComplete(channelName: String?, error: Error?) {
                    // A non-null error fails the load with AdapterError. Otherwise the ad is
                    // created with the params built in load.
                    if (null != error) {
                        adapterListener?.onLoadFailed(
                            MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                                "Ad load failed. Ubix SDK init failed."
                            )
                        )
                    } else {
                        createInFeed(umNativeParams, activity)
                    }
                }

                override fun onSDKInitFailure(error: Error?) {
                    TODO("Not yet implemented")
                }
            }

            UbixSDKAdapter().initOnSDKInit(
                initBean, callback
            )

        } catch (e: Exception) {
            // Exceptions while starting re-initialisation go to CrashManager and are reported as a
            // load failure.
            CrashManager.fireCatchEvent(TAG, "recheckAppId", e)
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    /**
     * Creates the container, then the native ad with a listener, then calls loadAd. The result
     * arrives only through onLoaded or onError, which report to adapterListener.
     */
    private fun createInFeed(umNativeParams: UMNNativeParams, context: Context) {
        try {
            mAdView = UMNNativeAdView(context)
            mAd = UMNNativeAd(context, umNativeParams, object : UMNNativeListener {
                override fun onLoaded(bean: UMNNativeAdBean?) {
                    Log.i(TAG, "isNativeExpress:${bean?.isNativeExpress}")
                    // With a bean, it is stored and its events are wired before onLoadSuccess, so
                    // they are in place before the host can call show. A null bean reports NoFill
                    // instead.
                    bean?.run {
                        mAdBean = this
                        setInteractionListener()
                        adapterListener?.onLoadSuccess()
                    } ?: adapterListener?.onLoadFailed(
                        MPAdRequestStatus.AdapterAdRequestStatus.NoFill()
                    )

                }

                override fun onError(error: UMNError?) {
                    // The message joins the SDK code and message with the platform code and
                    // message. Missing parts are printed as "null".
                    adapterListener?.onLoadFailed(
                        MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                            "Ad load failed. ${error?.code} ${error?.msg} ${error?.platFormCode} : ${error?.platFormMsg}"
                        )
                    )
                }
            })
            mAd?.loadAd()

        } catch (e: Exception) {
            // Exceptions during ad creation or loadAd go to CrashManager and are reported through
            // onLoadFailed.
            CrashManager.fireCatchEvent(TAG, "createInFeed", e)
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                    "Ad load failed. create ad exception"
                )
            )
        }
    }

    /**
     * Fills template e with the material's text, icon, main image or media view, and optional app
     * info. It also stores the clickable views in info for the later register call. Any exception
     * stops the rest of the filling, but showInFeedAdView still goes on to render.
     */
    private fun renderNativeView(
        context: Context,
        nativeMaterial: UMNNativeMaterial,
        e: View,
        info: UMNNativeExtraInfo
    ) {
        try {
            val titleTv = e.findViewById<TextView>(R.id.native_ad_title)
            val descTv = e.findViewById<TextView>(R.id.native_ad_desc)
            // The cast to FrameLayout throws if the view with that id is another type; the catch
            // at the end handles it.
            val iconLl = e.findViewById<View>(R.id.native_ad_image) as FrameLayout
            val mainAreaLl = e.findViewById<View>(R.id.native_ad_content_image_area) as FrameLayout

            // 点击区域：素材整体、描述、标题、图标
            val clickViewList = ArrayList<View>()
            clickViewList.add(mainAreaLl)
            clickViewList.add(descTv)
            clickViewList.add(titleTv)
            clickViewList.add(iconLl)
            info.setClickViewList(clickViewList)


            titleTv.text = nativeMaterial.title
            descTv.text = nativeMaterial.descriptionText


            // The media view is requested before anything is added to mainAreaLl.
            val mediaView = nativeMaterial.getAdMediaView(mainAreaLl)
            // The icon is added only when the material has an icon URL; otherwise iconLl stays
            // empty.
            if (nativeMaterial.iconImageUrl != null) {
                val adImageView = ImageView(context)
                val layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                adImageView.layoutParams = layoutParams
                Doodle.load(nativeMaterial.iconImageUrl)
                    .into(adImageView)
                iconLl.addView(adImageView, layoutParams)
            }

            // There are three cases. No media view and adType other than "1" adds a static main
            // image. A media view is moved into the area. No media view with adType "1" adds
            // nothing to the main area.
            if (mediaView == null && nativeMaterial.adType != "1") {
                //图片
                val adImageView = ImageView(context)
                val layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                adImageView.layoutParams = layoutParams
                Doodle.load(nativeMaterial.mainImageUrl)
                    .into(adImageView)
                mainAreaLl.addView(adImageView, layoutParams)
            } else if (mediaView != null) {
                //视频信息流
                if (mediaView.parent != null) {
                    (mediaView.parent as ViewGroup).removeView(mediaView)
                }
                // The media view was detached above because ViewGroup.addView throws when the
                // child already has a parent. Here it fills the width and is centred.
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                mediaView.layoutParams = layoutParams
                mainAreaLl.addView(mediaView, layoutParams)
            }


            // The app info block is shown only when the interaction type is 1 and download info
            // exists. Otherwise appinfoContainer keeps the visibility set by the layout.
            if (nativeMaterial.nativeAdInteractionType == 1 && nativeMaterial.downloadAppinfo() != null) {
                e.findViewById<View>(R.id.appinfoContainer).visibility = View.VISIBLE
                val appinfo = nativeMaterial.downloadAppinfo()
                val appName: TextView = e.findViewById(R.id.appName)
                val appVersion: TextView = e.findViewById(R.id.appVersion)
                val appPublisher: TextView = e.findViewById(R.id.appPublisher)
                e.findViewById<View>(R.id.appAgreement)
                    .setOnClickListener {
                        Log.e("----appAgreement", "url ${appinfo.getPrivacyAgreementUrl()}")
                    }
                e.findViewById<View>(R.id.appPermission)
                    .setOnClickListener { Log.e("----appPermission", "url ${appinfo.permissionUrl}") }
                appName.text = appinfo.appName
                appVersion.text = appinfo.appVersionName
                appPublisher.text = appinfo.appPublisher
            }

        } catch (e: Exception) {
            // Errors are logged only; the partly filled template is still rendered by the caller.
            CrashManager.fireCatchEvent(TAG, "renderNativeView", e)
        }
    }

    /**
     * Called from onLoaded before onLoadSuccess. It maps the SDK's click, close and exposure
     * events to the host's clicked, dismissed and impression callbacks.
     */
    private fun setInteractionListener() {
        mAdBean?.setNativeEventListener(object : UMNNativeEventListener {
            override fun onAdClicked() {
                adapterListener?.onAdClicked()
            }

            override fun onAdClose() {
                adapterListener?.onAdDismissed()
            }

            override fun onAdExposure() {
                adapterListener?.onAdImpression()
            }
        })
    }

    /**
     * Without ecpmInfo, it returns the base class value. A null or empty ecpm string returns 0.
     * "120" returns 120. A non-integer such as "12.5" throws NumberFormatException, which is
     * caught, and 0 is returned.
     */
    override fun getEcpm(): Int {
        try {

            if (null != mAd?.ecpmInfo) {
                val ecpm = mAd!!.ecpmInfo.ecpm
                if (!ecpm.isNullOrEmpty()) {
                    return ecpm.toInt()
                }
            } else {
                return super.getEcpm()
            }
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "getEcpm", e)
        }
        return 0
    }

    /**
     * The base class is destroyed first, then the bean, then the loader. The fields are then
     * cleared, so showInFeedAdView afterwards fails at its null check.
     */
    override fun destroy() {
        try {
            super.destroy()
            mAdBean?.destory()
            mAd?.destroy()
            mAdBean = null
            mAd = null
            mAdView = null
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }
    }

    /**
     * Needs mAdBean and mAdView from a successful load; express beans are refused. When parentView
     * is null, nothing is rendered and no callback is sent.
     */
    override fun showInFeedAdView(adViewConfiguration: AdViewConfiguration) {

        if (mAdBean == null || mAdView == null) {
            adapterListener?.onAdDisplayFailed()
            return
        }
        // Fresh for each show. renderNativeView puts the click views in it, and register passes
        // them on.
        val mUMNNativeExtraInfo = UMNNativeExtraInfo()
        val adMaterialType = mAdBean?.material?.adType
        com.cylelin.utils.Log.i("---pub", "adMaterialType:$adMaterialType")
        // Only self-rendered beans are handled; express beans report a display failure.
        if (mAdBean?.isNativeExpress == true) {
            adapterListener?.onAdDisplayFailed()
            return
        }

        val viewGroup = adViewConfiguration.parentView
        if (null != viewGroup) {
            // Detaching first lets a second show into another parent avoid addView's
            // existing-parent exception.
            mAdView?.parent?.run {
                val parent1 = this as ViewGroup
                parent1.removeView(mAdView)
            }
            // 渲染视频信息流
            val bigImageView =
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.mp_feed_layout, null)
            mAdBean?.material?.run {
                renderNativeView(
                    viewGroup.context,
                    this, bigImageView, mUMNNativeExtraInfo
                )
            }

            // The template is rendered into mAdView, the parent is emptied, and mAdView is added.
            // register runs last, after the views are attached to the parent.
            mAdBean?.renderView(mAdView, bigImageView)
            viewGroup.removeAllViews()
            viewGroup.addView(mAdView)
            mAdBean?.register(mAdView, mUMNNativeExtraInfo)
        }

    }
}
