/*
 * Adapts a Ubix native ad to the host's mediation base adapter. load checks the context and
 * placement info and builds the request params. It then either creates the ad directly or first
 * re-initialises the Ubix SDK when the SDK's configured app id differs from the requested one.
 * After a successful load the bean is stored, and SDK click, close and exposure events are
 * forwarded to adapterListener. registerNativeView wraps the caller's inner container in a fresh
 * SDK ad view, while getNativeAdData and getMediaView expose the loaded material; mAd, mAdBean and
 * mContext are set during loading and read by those later calls.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cylelin.ads.AppDownloadData
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPAdRequestStatus.AdapterAdRequestStatus
import com.cylelin.ads.MPNativeData
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseNativeAdapter
import com.cylelin.sdk.adapters.MPNativeAdapterListener
import com.cylelin.utils.Log
import com.cylelin.utils.Logger
import com.cylelin.utils.ViewUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.ubixnow.adtype.nativead.api.UMNNativeAd
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean
import com.ubixnow.adtype.nativead.api.UMNNativeAdView
import com.ubixnow.adtype.nativead.api.UMNNativeEventListener
import com.ubixnow.adtype.nativead.api.UMNNativeListener
import com.ubixnow.adtype.nativead.api.UMNNativeParams
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNNativeExtraInfo
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import org.json.JSONObject

@NBSInstrumented
class UbixNativeAdapter : MPBaseNativeAdapter() {
	private val TAG = UbixNativeAdapter::class.java.simpleName
	/**
	 * Set in createInFeed. getEcpm reads its ecpmInfo, and getNativeAdData returns null while it
	 * is null.
	 */
	private var mAd: UMNNativeAd? = null
	/**
	 * Assigned only when onLoaded receives a non-null bean. Until then registerNativeView does
	 * nothing and getNativeAdData returns null.
	 */
	private var mAdBean: UMNNativeAdBean? = null
	private var mAdView: UMNNativeAdView? = null
	/**
	 * Pixels. When no size is configured this is the screen width; otherwise it is the configured
	 * dp width converted to pixels. load only continues when it is greater than 0.
	 */
	private var expressViewWidth = 0
	/**
	 * Stays 0 when no size is configured, so the request is sent with height 0.
	 */
	private var expressViewHeight = 0
	/**
	 * Activity captured in load and later used to create the SDK ad view and the media view.
	 */
	private var mContext: Activity? = null
	/**
	 * Cached after the first successful creation in getMediaView and returned on every later call.
	 */
	private var mMediaView: View? = null

	/**
	 * Builds the SDK ad with a load listener and starts loading; the result arrives later through
	 * the listener. Any exception from construction or loadAd is reported as a generic adapter
	 * error.
	 */
	private fun createInFeed(parans: UMNNativeParams, c: Context) {
		try {
			mAd = UMNNativeAd(c, parans, object : UMNNativeListener {
				override fun onError(error: UMNError?) {
					// A null error still produces a message, with each missing part rendered as
					// "null".
					adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. " + error?.code + " " + error?.msg + " " + error?.platFormCode + " : " + error?.platFormMsg))
				}

				override fun onLoaded(ad: UMNNativeAdBean?) {
					Log.i(TAG, "isNativeExpress:" + ad?.isNativeExpress + "，ecpm:${getEcpm()}")
					if (ad != null) {
						mAdBean = ad
						adapterListener?.onLoadSuccess()
						// Attached after onLoadSuccess, so the event listener is bound to the bean
						// that was just stored.
						setInteractionListener()
					} else {
						// A null bean counts as no fill rather than as an error.
						adapterListener?.onLoadFailed(AdapterAdRequestStatus.NoFill())
					}
				}
			})
			mAd?.loadAd()
		} catch (e: Exception) {
			CrashManager.fireCatchEvent(TAG, "createInFeed", e)
			adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. create ad exception"))
		}
	}

	/**
	 * Walks from the given class up through its superclasses and returns the first declared field
	 * with that name. For example, a field declared only in the parent is found on the second
	 * pass. Returns null when no class in the chain declares it.
	 */
	private fun findField(clazz: Class<*>?, name: String): Field? {
		var c = clazz
		while (c != null) {
			try {
				return c.getDeclaredField(name)
			} catch (e: NoSuchFieldException) {
				c = c.superclass
			}
		}
		return null
	}

	/**
	 * Fills an InitSdkBean with the channel, the app id and the activity, then initialises Ubix
	 * through UbixSDKAdapter. The ad is created only from onADNInitComplete, and only when no
	 * error is reported, so loading waits for initialisation to finish.
	 */
	private fun recheckAppId(
		adnName: String,
		appId: String?,
		parans: UMNNativeParams,
		c: Activity
	) {
		try {
			val bean = InitSdkBean()
			bean.channelName = adnName
			bean.initId = appId
			bean.context = c
			val o: InternalSdkInitialListener = object : InternalSdkInitialListener {
				override fun onADNInitComplete(channelName: String?, error: Error?) {
					if (error != null) {
						adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
					} else {
						createInFeed(parans, c)
					}
				}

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

				override fun onSDKInitFailure(error: Error?) {
					TODO("Not yet implemented")
				}
			}
			UbixSDKAdapter().initOnSDKInit(bean, o)
		} catch (e: Exception) {
			// A failure while starting initialisation is logged and reported with the same message
			// as a failed initialisation.
			CrashManager.fireCatchEvent(
				TAG,
				"recheckAppId",
				e
			)
			adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
		}
	}

	/**
	 * Maps SDK events to host events: a click becomes onAdClicked, a close becomes onAdDismissed,
	 * and an exposure reports both displayed and impression, in that order.
	 */
	private fun setInteractionListener() {
		Logger.iLog(TAG,"  setInteractionListener ")
		mAdBean?.setNativeEventListener(object : UMNNativeEventListener {
			override fun onAdClicked() {
				Logger.iLog(TAG,"  setInteractionListener onAdClicked")
				adapterListener?.onAdClicked()
			}

			override fun onAdClose() {
				Logger.iLog(TAG,"  setInteractionListener onAdClose")
				adapterListener?.onAdDismissed()
			}

			override fun onAdExposure() {
				Logger.iLog(TAG,"  setInteractionListener onAdExposure")
				adapterListener?.onAdDisplayed()
				adapterListener?.onAdImpression()
			}
		})
	}

	/**
	 * Re-initialises the SDK only when it already has an app id that differs from the requested
	 * one. For example, SDK "A" with request "B" goes through recheckAppId. A null SDK id or an
	 * equal id goes straight to createInFeed.
	 */
	private fun startLoad(
		adnName: String,
		appId: String?,
		parans: UMNNativeParams,
		c: Activity
	) {
		try {
			val originAppId =
				UMNAdManager.getInstance().config?.appId
			if (originAppId != null && originAppId != appId) {
				Log.i(TAG, "startLoad recheckAppId")
				recheckAppId(adnName, appId, parans, c)
			} else {
				Log.i(TAG, "startLoad createInFeed ")
				createInFeed(parans, c)
			}
		} catch (e: Exception) {
			// Exceptions raised while reading the SDK config or starting either path are reported
			// as an invalid config.
			adapterListener?.onLoadFailed(
				AdapterAdRequestStatus.InvalidAdapterConfig(
					"create ad exception",
					AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
				)
			)
		}
	}

	override fun load(
		adapterConfig: AdapterAdConfiguration,
		listener: MPNativeAdapterListener
	) {
		// The context checks run first, so a missing or non-Activity context fails before any size
		// or placement handling.
		val error: MPAdRequestStatus?
		if (null == adapterConfig.mContext) {
			error = AdapterAdRequestStatus.InvalidAdapterConfig("context", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE)
			listener.onLoadFailed(error)
			return
		}
		if (adapterConfig.mContext !is Activity) {
			error = AdapterAdRequestStatus.InvalidAdapterConfig("The context must be Activity, please check.", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE)
			listener.onLoadFailed(error)
			return
		}
		expressViewWidth =
			if (adapterConfig.mAdSize == null) ViewUtil.getScreenWidth(adapterConfig.mContext) else ViewUtil.dip2px(
				adapterConfig.mContext, adapterConfig.mAdSize!!.width
			)
		expressViewHeight =
			if (adapterConfig.mAdSize == null) 0 else ViewUtil.dip2px(
				adapterConfig.mContext, adapterConfig.mAdSize!!.height
			)
		// Both a placement id and a positive width are required; otherwise the load fails with
		// INVALID_KEY.
		if (null != adapterConfig.adInfo?.tripartitePlatformPlacementId && expressViewWidth > 0) { // 支持使用扩展字段 ： adInfo
			val adnNname: String
			val placementId: String?
			val appId: String?
			val parans: UMNNativeParams
			try {
				mContext = adapterConfig.mContext as Activity
				// The !! throws when no platform name is configured. The catch below then reports
				// INVALID_KEY_FORMAT and logs the exception.
				adnNname = adapterConfig.adInfo?.tripartitePlatformName!!
				placementId = adapterConfig.adInfo?.tripartitePlatformPlacementId
				appId = adapterConfig.adInfo?.tripartitePlatformAppId
				parans = UMNNativeParams.Builder()
					.setSlotId(placementId)
					.setWidth(expressViewWidth)
					.setHeight(expressViewHeight)
					.setAdStyle(1)
					.build()
			} catch (e: Exception) {
				listener.onLoadFailed(
					AdapterAdRequestStatus.InvalidAdapterConfig(
						"placementId",
						AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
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
			// Stored before startLoad so that the asynchronous SDK callbacks can report through
			// it.
			adapterListener = listener
			val context = mContext
			if (context != null) {
				startLoad(adnNname, appId, parans, context)
			}
		} else {
			listener.onLoadFailed(
				AdapterAdRequestStatus.InvalidAdapterConfig(
					"placementId",
					AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
				)
			)
		}
	}

	/**
	 * Parses the SDK's ecpm string as an Int; for example "150" gives 150. A null or empty string
	 * leaves 0, and a non-numeric string throws, is caught, and also yields 0. super.getEcpm is
	 * used only when there is no ad or no ecpmInfo.
	 */
	override fun getEcpm(): Int {
		var ecpm = 0
		try {
			if (mAd?.ecpmInfo != null) {
				val ecpmInfo = mAd!!.ecpmInfo
				if (ecpmInfo.ecpm != null && ecpmInfo.ecpm.isNotEmpty()) {
					ecpm = ecpmInfo.ecpm.toInt()
				}
			} else ecpm = super.getEcpm()
		} catch (E: Exception) {
			Log.i("UbixNative","getecpm error: ${E.message}")
			CrashManager.fireCatchEvent(TAG, "destroy", E)
		}
		return ecpm
	}

	/**
	 * Releases the bean and then the ad, and clears the references so later calls see an unloaded
	 * adapter. Any exception is logged and not rethrown.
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
	 * Uses findField to reach a view field, which may be declared in a superclass, removes that
	 * view from itemView and appends newView at the end. Nothing happens when the field does not
	 * exist. Cast or access failures are caught and only printed.
	 */
	fun changeItemView(itemView: View, viewFieldName: String, newView: View?) {
		try {
			val adViewField = findField(itemView.javaClass, viewFieldName)
			if (adViewField != null) { // 通过反射获取字段
				adViewField.isAccessible = true
				val adView = adViewField[itemView] as View
				(itemView as ViewGroup).removeView(adView)
				(itemView as ViewGroup).addView(newView)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Leaves the parent unchanged unless it has exactly one child and that child is a ViewGroup.
	 */
	fun removeSingleChildViewGroup(parent: ViewGroup) {
		// 检查父容器是否只包含一个子视图
		if (parent.childCount != 1) return
		// 获取子视图
		val child = parent.getChildAt(0)
		// 检查子视图是否是ViewGroup类型
		if (child is ViewGroup) {
			// 移除子视图
			parent.removeView(child)
		}
	}

	/**
	 * Uses the same condition as removeSingleChildViewGroup, which lets registerNativeView detach
	 * exactly the container it found here.
	 */
	fun getSingleChildViewGroup(parent: ViewGroup): ViewGroup? {
		// 检查父容器是否只包含一个子视图
		if (parent.childCount != 1) return null

		// 获取子视图
		val child = parent.getChildAt(0)
		return if (child is ViewGroup) {
			// 返回ViewGroup类型的子视图
			child
		} else {
			null
		}
	}

	@Throws(
		IllegalAccessException::class,
		InstantiationException::class,
		NoSuchMethodException::class,
		InvocationTargetException::class
	)
	/**
	 * Rebuilds ViewGroups recursively through their public (Context) constructor and reuses the
	 * original layoutParams object. Leaf views are returned as the same instances. A ViewGroup
	 * without such a constructor throws NoSuchMethodException to the caller.
	 */
	fun duplicateView(view: View): View {
		if (view is ViewGroup) {
			// 创建一个新的ViewGroup实例
			val constructor = view.javaClass.getConstructor(Context::class.java)
			val newView = constructor.newInstance(view.context) as ViewGroup

			// 复制布局参数
			newView.layoutParams = view.layoutParams

			// 递归复制子视图
			for (i in 0 until view.childCount) {
				val childView = view.getChildAt(i)
				val newChildView = duplicateView(childView)
				newView.addView(newChildView)
			}
			return newView
		} else {
			// 非ViewGroup类型的View直接返回
			return view
		}
	}

	/**
	 * Returns silently until load has produced a bean.
	 */
	override fun registerNativeView(
		adView: ViewGroup?,
		clickViews: MutableList<View>?,
		closeViews: MutableList<View>?,
		directDownloadViews: MutableList<View>?
	) {
		if (null == mContext || null == mAdBean) {
			return
		}
		mAdView = UMNNativeAdView(mContext!!)
		Log.d("OnAttachStateChangeListener", "mAdView : ${mAdView?.mIsInWindow},${mAdView?.mAdView}")
		val extraInfo = UMNNativeExtraInfo()
		if (null != clickViews) {
			extraInfo.setClickViewList(clickViews)
		}
		if (null != directDownloadViews) {
			// When download views are given, the click list becomes the click views plus the
			// download views, and each download view is also passed to setCtaView.
			extraInfo.setClickViewList((clickViews.orEmpty() + directDownloadViews).toMutableList())
			for (direactDownloadView in directDownloadViews) {
				if (null != direactDownloadView) extraInfo.setCtaView(direactDownloadView)
			}
		}
		if (null != closeViews) {
			for (closeView in closeViews) {
				if (null != closeView) extraInfo.setCloseView(closeView)
			}
		}
		// Each close view also gets its own click listener that clears the SDK view and reports a
		// dismissal.
		if (closeViews != null) {
			for (view in closeViews) {
				view?.setOnClickListener {
					mAdView?.removeAllViews()
					adapterListener?.onAdDismissed()
				}
			}
		}
		// Rendering happens only when adView holds exactly one ViewGroup child. That child is
		// detached, rendered into mAdView by the SDK, mAdView is added to adView in its place, and
		// then registered with the collected views.
		if (null != adView) {
			val adContainer = getSingleChildViewGroup(adView)
			if (null != adContainer) {
				removeSingleChildViewGroup(adView)
				mAdBean?.renderView(mAdView, adContainer)
				adView.addView(mAdView)
				mAdBean?.register(mAdView, extraInfo)
			}
		}
	}

	/**
	 * Creates the media view only when the material adType is "1", the same value getNativeAdData
	 * treats as video. Otherwise it returns the cached view or null.
	 */
	override fun getMediaView(): View? {
		if (mMediaView != null) {
			return mMediaView!!
		} else if (mAdBean?.material?.adType == "1") {
			try {
				if (null == mContext || mAdBean == null) {
					return mMediaView
				}
				mMediaView = mAdBean?.material?.getAdMediaView(mContext!!)
			} catch (E: Exception) {
				CrashManager.fireCatchEvent(TAG,"getMediaView",E)
				Logger.iLog(TAG,"  getMediaView  error ",E)
			}
		}
		return mMediaView
	}

	override fun getNativeAdData(): MPNativeData? {
		super.getNativeAdData()
		// Express ads and unloaded adapters return no data.
		if (mAd == null || mAdBean == null || mAdBean!!.isNativeExpress) {
			return null
		}
		val imageUrlList: MutableList<String> = ArrayList()
		// Mode 1 for adType "1". Mode 2 when exactly one image URL exists, using mainImageUrl
		// rather than the list entry. Mode 3 otherwise, copying every URL; for example, 3 URLs
		// give mode 3 with 3 entries, and no URLs give an empty list.
		val imageMode = if (mAdBean!!.material?.adType == "1")
			1
		else if (1 == mAdBean!!.material?.imageUrlList?.size) {
			val mainImageUrl = mAdBean!!.material?.mainImageUrl
			if (mainImageUrl != null) {
				imageUrlList.add(mainImageUrl)
			}
			2
		} else {
			val urls = mAdBean!!.material?.imageUrlList
			if (urls != null) {
				for (img in urls) {
					imageUrlList.add(img)
				}
			}
			3
		}
		// App download data is built only when the material has downloadAppinfo, taking the icon
		// from the material itself.
		val appInfo: AppDownloadData? = if (null != mAdBean!!.material?.downloadAppinfo && null != mAdBean!!.material?.downloadAppinfo) AppDownloadData(
			mAdBean?.material?.iconImageUrl,
			null,
			mAdBean!!.material?.downloadAppinfo?.appName,
			mAdBean!!.material?.downloadAppinfo?.appPublisher,
			null,
			mAdBean!!.material?.downloadAppinfo?.permissionUrl,
			null,
			mAdBean!!.material?.downloadAppinfo?.privacyAgreementUrl,
			null,
			0L,
			mAdBean!!.material?.downloadAppinfo?.appVersionName,
			mAdBean!!.material?.downloadAppinfo?.functionUrl,
			null
		) else null
		val clickType: String
		// Interaction type 1 maps to "DOWNLOAD"; every other value, including a missing material,
		// maps to "EXTERNAL".
		clickType =
			if (mAdBean!!.material?.nativeAdInteractionType == 1)
				"DOWNLOAD"
			else
				"EXTERNAL"
		Log.d(TAG, "iconurl: ${mAdBean!!.material?.iconImageUrl}")
		// Calling getMediaView here also creates and caches the media view for video material.
		return MPNativeData(
			iconUrl = mAdBean!!.material?.iconImageUrl,
			title = mAdBean!!.material?.title,
			description = mAdBean!!.material?.descriptionText,
			imageUrls = imageUrlList,
			platform = "Ubix",
			clickType = clickType,
			interactionCode = 0,
			imageMode = imageMode,
			isVideo =  mAdBean!!.material?.adType == "1",
			videoDuration = mAdBean!!.material?.videoDuration?:0,
			appDownloadData = appInfo,
			mediaView = getMediaView()
		)
	}

}
