/*
 * Loads an interstitial ad for one request by asking the ad server which third-party SDKs to try,
 * loading all of them in parallel, keeping the one with the highest sourceECPM and showing it.
 * loadAd builds the URL with buildRequestUrl and sends it on the shared request queue. A non-empty
 * response goes to requestAllSdks, which wraps each SDK in an Observable fed by loadSdkAd's
 * listener callbacks. The winner is stored in adCache under the request model with its loader
 * attached, and findCachedLoader, showAd, preloadAd and the interaction callbacks read or clear
 * that entry. destroy disposes the merge subscription and releases the cached loaders.
 */
package com.ralvador.news.util

import android.app.Activity
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import com.ralvador.ads.sdk.AdsConfig
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.AdsBaseLoader
import com.ralvador.ads.sdk.gdt.GdtLoader
import com.ralvador.ads.sdk.gm.GroMoreLoader
import com.ralvador.ads.sdk.inter.AdsBase
import com.ralvador.ads.sdk.jrtt.JrttAdsModel
import com.ralvador.ads.sdk.jrtt.JrttLoader
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.ads.sdk.model.AdsResponseModel
import com.ralvador.ads.sdk.utils.AliAdParams
import com.ralvador.core.CoreApp
import com.ralvador.core.CoreReporter
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Response
import com.alvoro.core.Logger2
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.UnsupportedEncodingException
import java.lang.ref.SoftReference
import java.net.URLEncoder

class MyInterstitialAdLoader(private val activity: Activity) {
    /**
     * Held softly so the SDK callbacks can outlive the activity; every callback checks
     * isActivityGone before touching the result.
     */
    private var activityRef: SoftReference<Activity?>? = SoftReference(activity)
    /**
     * Created lazily and set back to null by destroy; it holds at most one winning ad per request
     * model, and that ad carries its loader in interstitialLoader.
     */
    private var adCache: MutableMap<AdsRequestModel, AdsBase?>? = null
    private val reporter = CoreReporter()
    /**
     * Only one merge runs at a time, because loadAd disposes the previous one before starting
     * another.
     */
    private var subscription: Disposable? = null

    internal class AdsResponseTypeToken : TypeToken<AdsResponseModel>()
    /**
     * 请求所有SDK
     */
    private fun requestAllSdks(response: AdsResponseModel, adsModel: AdsRequestModel,
                               pgId: String, showCall: Runnable, reqTime: Long) {
        /**
         * Counts down once per emitted SDK result; when it reaches zero, every SDK that emitted
         * has answered.
         */
        var counter = response.sdk?.size ?: 0
        val adWidth = getAdWidth()
        val adList: MutableList<Observable<Triple<AdsBaseLoader?, AdsBase?, String?>>> = ArrayList()
        reporter.cacheSdks(response.sdk)
        response.sdk?.forEach { adModel ->
            val adObservable = Observable.create<Triple<AdsBaseLoader?, AdsBase?, String?>> {
                loadSdkAd(adsModel, it, adModel, adWidth, pgId)
            }
            adList.add(adObservable)
        }
        val endList: MutableList<AdsBase?> = ArrayList()
        if (adList.size > 0) {
            // Each source calls onNext once and never completes, so the merged stream ends only
            // when the consumer disposes it after the last result.
            subscription = Observable.merge(adList)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        // Example: three SDKs where one fails and two succeed take the counter
                        // from 3 to 2 to 1 to 0, and bidding runs on the third result with two
                        // candidates.
                        counter--
                        Logger2.log(TAG, "【MyInterstitialAdLoader】[subscribe]: [counter]: $counter")
                        val loader = it.first
                        val adModel = it.second
                        val error = it.third
                        if (!TextUtils.isEmpty(error)) {
                            // A non-empty third element marks a failure, reported as 100035; the
                            // failed ad is not a candidate.
                            reportResult(100035, reqTime, error, pgId, adModel?.sdk_id, adModel?.sourceECPM?.toString())
                        } else {
                            reportResult(100036, reqTime, error, pgId, adModel?.sdk_id, adModel?.sourceECPM?.toString())
                            // The loader is attached to the ad so that later lookups through
                            // findCachedLoader can show, preload or destroy it.
                            adModel?.interstitialLoader = loader
                            endList.add(adModel)
                        }
                        // If every SDK fails, endList stays empty, so nothing is cached and
                        // showCall never runs.
                        if (counter <= 0 && endList.isNotEmpty()) {// 所有的Sdk都已经Load完
                            Logger2.log(TAG, "【MyInterstitialAdLoader】[collect]: 搜集完成，开始bidding")
                            if (endList.size > 1) {
                                // The sort is ascending, and Kotlin places null ECPMs first, so
                                // the highest bid ends up last; with ECPMs 5 and 8, the 8 is kept.
                                endList.sortBy { adModel -> adModel?.sourceECPM }
                            }
                            endList.forEach { model ->
                                Logger2.log(TAG, "【MyInterstitialAdLoader】[ecpm]: ${model?.sourceECPM}，[origin]: ${model?.origin}")
                            }
                            reporter.reportEvent(activity, 100041)

                            if (adCache == null) {
                                adCache = HashMap()
                            }
                            // Only the winner is cached; losing ads and their loaders are not
                            // kept.
                            adCache?.put(adsModel, endList.last())

                            showCall.run()

                            subscription?.dispose()
                        }
                    })
        }
    }

    /**
     * 查询缓存的Loader
     */
    private fun findCachedLoader(adsModel: AdsRequestModel?): AdsBaseLoader? {
        // Returns null both when there is no entry and when the cache itself is null.
        return if (adCache?.get(adsModel) != null) {
            adCache?.get(adsModel)?.interstitialLoader
        } else null
    }

    /**
     * 返回请求的pgId和拼接好的服务端请求url
     */
    private fun buildRequestUrl(adsModel: AdsRequestModel): Pair<String, StringBuilder> {
        val pgId = DQDAds.pgidOf(adsModel)
        val ct = DQDAds.ctOf(adsModel)
        val url = StringBuilder(AdsConfig.BASE_URL + "plat/v4?pgid=")
        url.append(pgId).append("&ct=").append(ct)
        // The optional parameters are appended only when set, and page is appended only when it is
        // 0 or greater, so a negative page leaves it out.
        if (!TextUtils.isEmpty(adsModel.fullTime)) {
            url.append("&fullTime=").append(adsModel.fullTime)
        }
        if (!TextUtils.isEmpty(adsModel.vpduration)) {
            url.append("&vpduration=").append(adsModel.vpduration)
        }
        if (adsModel.page >= 0) {
            url.append("&page=").append(adsModel.page)
        }
        url.append("&creation_time=").append(AppUtils.getCreationTime())
        // Extra parameters are appended after the fixed ones. Keys that are empty are skipped,
        // values are URL-encoded as UTF-8, and an empty or unencodable value becomes an empty
        // string.
        val params = AdsUtils.buildParams(activityRef?.get(), DQDAds.extraParams())
        if (!params.isEmpty()) {
            for (key in params.keys) {
                if (!TextUtils.isEmpty(key)) {
                    val v = try {
                        if (TextUtils.isEmpty(params[key])) {
                            ""
                        } else {
                            URLEncoder.encode(params[key], "UTF-8")
                        }
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                        ""
                    }
                    url.append("&").append(key).append("=").append(v)
                }
            }
        }
        // The pgId is returned alongside so that callers report against the same id that was put
        // in the URL.
        return Pair(pgId, url)
    }
    /**
     * 计算广告请求的宽度
     */
    private fun getAdWidth(): Float {
        // Falls back to the application context when the activity has been reclaimed, so the
        // density conversion still has a context.
        val ctx: ContextWrapper = activityRef?.get() ?: CoreApp.appContext()
        val screenWidth = DensityUtils.px2dp(ctx, AppUtils.getScreenWidth(activityRef?.get()))
        // Three quarters of the screen width in dp; for example, a 360 dp screen gives 270.
        return screenWidth * 3f / 4
    }

    private fun isActivityGone(): Boolean {
        val activity = activityRef?.get()
        // 如果activity已经销毁，则不在回调结果
        return activity == null || activity.isDestroyed || activity.isFinishing
    }

    /**
     * 请求第三方Sdk数据
     */
    private fun loadSdkAd(adsRequestModel: AdsRequestModel,
                          emitter: ObservableEmitter<Triple<AdsBaseLoader?, AdsBase?, String?>>,
                          adsModel: AdsModel, width: Float, pgId: String) {
        val loader: AdsBaseLoader
        // The origin string picks the SDK loader; any other origin emits an error at once, so it
        // still counts down in requestAllSdks.
        when (adsModel.origin) {
            "gdt" -> loader = GdtLoader()
            "jrtt" -> loader = JrttLoader()
            "gromore" -> loader = GroMoreLoader(activityRef?.get())
            else -> {
                emitter.onNext(Triple(null, null, "unsupported origin"))
                return
            }
        }
        // The height keeps a 36:50 ratio to the width, so a 270 dp width asks for 375.
        loader.load(adsModel.sdk_id, width, (50 * width / 36), activityRef?.get(), adsModel.ecpm.toDouble(),
                object : AdsListeners.AdsLoadListener {
                    override fun onError(code: Int, msg: String?) {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onError:$code && $msg")
                        // When the activity is gone, nothing is emitted, so this SDK never
                        // decrements the counter in requestAllSdks.
                        if (isActivityGone()) return
                        emitter.onNext(Triple(loader, null, msg ?: "请求失败"))
                    }

                    override fun onNativeExpressAdLoad(ads: List<AdsBase>?) {
                        if (isActivityGone()) return
                        // Only the first returned ad is used; an empty or null list emits a null
                        // ad with no error, which is still added as a candidate.
                        emitter.onNext(Triple(loader, ads?.getOrNull(0), null))
                    }
                }, object : AdsListeners.AdsInteractionListener {
                    override fun onAdDismiss() {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onAdDismiss")
                        // The global showing flag is cleared before the activity check, so it
                        // resets even when the activity has gone away.
                        ApiConfig.setInterstitialShowing(false)
                        if (isActivityGone()) return
                        adCache?.remove(adsRequestModel)
                    }

                    override fun onAdShow(view: View?, type: Int, adNetworkPlatformName: String?, adNetworkPlatformId: String?) {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onAdShow")
                        if (isActivityGone()) return
                        adsModel.setAdNetworkPlatformName(adNetworkPlatformName)
                        adsModel.setAdNetworkPlatformId(adNetworkPlatformId)
                        DQDAds.reportAdShown(adsModel)
                        ApiConfig.setInterstitialShowing(true)
                        // Removing the entry once shown means a later loadAd for this request
                        // fetches fresh ads instead of reusing the shown one.
                        adCache?.remove(adsRequestModel)
                    }

                    override fun onAdClicked(view: View?, type: Int) {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onAdClicked:$view  $type")
                        if (isActivityGone()) return
                        DQDAds.reportAdClick(adsModel)
                    }

                    override fun onRenderSuccess(view: View?, w: Float, h: Float) {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onRenderSuccess: w: $w  , h: $h")
                        if (isActivityGone()) return
                        // The ad is shown only if the winning entry is already cached. It uses the
                        // cached winner's loader and ad, which are not necessarily the ones that
                        // rendered, and then removes the entry so the ad is not shown a second
                        // time.
                        if (adCache?.containsKey(adsRequestModel) == true) {
                            val cachedLoader = findCachedLoader(adsRequestModel)
                            cachedLoader?.show(activityRef?.get(), adCache?.get(adsRequestModel))
                            adCache?.remove(adsRequestModel)
                        }
                    }

                    override fun onRenderFail(view: View?, msg: String?, code: Int) {
                        Logger2.log(TAG, "【MyInterstitialAdLoader】onRenderFail:$msg")
                        if (isActivityGone()) return
                        adCache?.remove(adsRequestModel)
                        ApiConfig.setInterstitialShowing(false)
                    }
                }, pgId)
    }

    private fun reportResult(statusCode: Int, reqTime: Long, errorMsg: String?, pgId: String?, sdkId: String?, ecpm: String?) {

        // The cost is measured from when the server request was sent, not from when this SDK
        // started loading.
        val costTime = System.currentTimeMillis() - reqTime;
        // A missing ECPM is reported as "0".
        reporter.reportRequest(statusCode, pgId, sdkId, costTime, errorMsg, ecpm ?: "0")
    }

    fun destroy() {
        subscription?.dispose()
        // A null or empty cache needs no cleanup, but the subscription above is disposed in either
        // case.
        if (adCache.isNullOrEmpty()) return
        for (key in adCache!!.keys) {
            findCachedLoader(key)?.destroy()
            val cacheAd = adCache?.get(key)
            // For JrttAdsModel, the native ad it holds is destroyed as well as the loader.
            if (cacheAd is JrttAdsModel) {
                val jrttNativeAd = cacheAd.nativeAd
                jrttNativeAd?.destroy()
            }
        }
        adCache?.clear()
        // Setting the cache to null makes later lookups return null until loadAd creates it again.
        adCache = null
    }

    /**
     * 加载并且展示第三方广告
     */
    fun loadAd(adsModel: AdsRequestModel, showCall: Runnable) {
        if (ApiConfig.isAdsBlocked) return
        // Any bidding still running for an earlier request is cancelled before starting over.
        subscription?.dispose()
        // 显示缓存的数据
        val cachedLoader = findCachedLoader(adsModel)
        // A cached winner with a loader is reused: showCall runs at once and no network request is
        // made.
        if (adCache?.containsKey(adsModel) == true && cachedLoader != null) {
            Logger2.log(TAG, "【MyInterstitialAdLoader】展示缓存数据")
            showCall.run()
            return
        }
        if (adCache == null) {
            adCache = HashMap()
        }

        // An entry without a usable loader is destroyed and dropped before the new request
        // replaces it.
        cachedLoader?.destroy()
        adCache?.remove(adsModel)

        val (pgId, builder) = buildRequestUrl(adsModel)
        val requsetTs = System.currentTimeMillis()
        val jsonRequest = GsonRequest(builder.toString(), AdsResponseTypeToken(),
                DQDAds.headers(), Response.Listener<AdsResponseModel?> { response: AdsResponseModel? ->
            if (ApiConfig.isAdsBlocked) return@Listener
            if (isActivityGone()) return@Listener
            response?.run {
                // An empty SDK list sends feedback 100002 and ends here. A null sdk field fails
                // both checks and so takes the else branch, where requestAllSdks finds no SDKs and
                // does nothing.
                if (sdk?.isEmpty() == true) {
                    DQDAds.sendFeedback(AdsFeedbackModel(DQDAds.pgidOf(adsModel), DQDAds.ctOf(adsModel), 100002))
                } else {
                    DQDAds.sendFeedback(AdsFeedbackModel(DQDAds.pgidOf(adsModel), DQDAds.ctOf(adsModel), 100036))
                    requestAllSdks(response, adsModel, pgId, showCall, requsetTs)
                }
            }
        }, Response.ErrorListener {
            Logger2.log(TAG, "onError")
            DQDAds.sendFeedback(AdsFeedbackModel(DQDAds.pgidOf(adsModel), DQDAds.ctOf(adsModel), 100004))
        })
        // Tagging with TAG groups this request on the queue under the loader's tag.
        jsonRequest.tag = TAG
        jsonRequest.setParams(object : HashMap<String?, String?>() {
            init {
                put("boot_mark", AliAdParams.getNativeBoot())
                put("update_mark", AliAdParams.getNativeUpdate())
            }
        })

        HttpRequestManager.requestQueue.addToQueue(jsonRequest, TAG)
    }

    /**
     * 预加载第三方广告
     */
    fun preloadAd(model: AdsRequestModel) {
        // Because the cached ad must be non-null, the null-cache branch can never pass; in
        // practice this preloads only a cached winner whose loader is set.
        if ((adCache == null || adCache?.containsKey(model) == true) && adCache?.get(model) != null &&
                findCachedLoader(model) != null && !ApiConfig.isAdsBlocked) {
            findCachedLoader(model)?.preload(adCache?.get(model))
        }
    }

    /**
     * 展示已加载的第三方广告: the cached winner for this request, if any.
     */
    fun showAd(model: AdsRequestModel) {
        // Nothing is shown if ads are blocked or the activity is gone; with no cached winner, the
        // call does nothing.
        if (!ApiConfig.isAdsBlocked && !isActivityGone()) {
            findCachedLoader(model)?.show(activityRef?.get(), adCache?.get(model))
        }
    }

    companion object {
        private const val TAG = "SDKInterstitialLoader"
    }
}
