/*
 * Loads a splash ad through DQDAds, keeps the first returned AdsModel, queues its pictures and
 * videos for caching and binds it to a single reused DqdSplashAdView. loadSplashAD has to run
 * first, because it sets the model and view that isValid later checks against the cache. Success
 * is reported with the ad's ecpm as a double.
 */
package com.ralvador.ads.sdk.custom.dqd

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ralvador.ads.sdk.AdsService
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.R
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.ui.DqdSplashAdView
import com.alvoro.core.Logger2

class DqdSplashAD {

    companion object {
        private const val TAG = "AdsCustomerAdapter"
    }

    /**
     * Inflated on the first successful load and reused by later loads, which only rebind the data.
     */
    var dqdSplashAdView: DqdSplashAdView? = null

    internal var mAdsModel: AdsModel? = null

    fun loadSplashAD(context: Context?, pageId: String?, posId: String?, onDqdSplashADListener: ONDqdSplashADListener?) {
        // Cleared at the start of every load, so isValid returns false until a new ad arrives.
        mAdsModel = null

        DQDAds.loadSplashAd(object : DQDAds.AdsCallback {

            override fun onError() {
                Logger2.i(TAG, "【DqdSplashAD】[loadSplashAD-onError] <onError>")
                onDqdSplashADListener?.onLoadFail(Const.LOAD_ERROR, "load error")
            }

            override fun onSuccess(adsModelList: MutableList<AdsModel>?) {
                Logger2.i(TAG, "【DqdSplashAD】[loadSplashAD-onSuccess] <onSuccess> count: ${adsModelList?.size}")
                // An empty list is reported as "no ad" and stores no model, so mAdsModel stays
                // null.
                if (adsModelList != null && adsModelList.isEmpty()) {
                    onDqdSplashADListener?.onLoadFail(Const.LOAD_ERROR, "no ad")
                    return
                }
                // Only the first ad is used, and any further ones are ignored.
                mAdsModel = adsModelList?.get(0)
                // The ad's pictures and videos are fetched into the ad cache, where isValid and the
                // view find them at a later start.
                val files = ArrayList<String>()
                // Null entries and null urls are skipped, so only real urls are sent for caching.
                mAdsModel?.ad_source?.image?.forEach { it?.pic?.let(files::add) }
                mAdsModel?.ad_source?.video?.forEach { it?.video_url?.let(files::add) }
                AdsService.sendVideoCache(context, files)
                if (dqdSplashAdView == null) {
                    dqdSplashAdView = View.inflate(context, R.layout.ads_native_stub_view, null) as DqdSplashAdView?
                }

                dqdSplashAdView?.setData(mAdsModel, onDqdSplashADListener)
                // The ecpm is converted to a double, and a missing ecpm or model reports 0.0.
                onDqdSplashADListener?.onLoadSuccess(mAdsModel?.ecpm?.toDouble() ?: 0.0)
            }

        }, TAG, pageId, posId, "gromore")
    }

    /**
     * Only app_loading and video_loading ads can be valid. A video ad also needs its video cached,
     * which is checked only when the view exists; a picture ad needs its picture cached.
     */
    fun isValid(context: Context?): Boolean {
        Logger2.e(TAG, "【DqdSplashAD】[isValid] ad_type: ${mAdsModel?.ad_type}")
        if (mAdsModel?.ad_type == "app_loading" || mAdsModel?.ad_type == "video_loading") {
            //视频开屏时判断下视频文件是否缓存
            if (mAdsModel?.ad_type == "video_loading") {
                var videoPath = dqdSplashAdView?.getVideoPath(mAdsModel?.ad_source)
                if (dqdSplashAdView != null && !dqdSplashAdView!!.isVideoCacheExists(videoPath)) {
                    Logger2.e(TAG, "【DqdSplashAD】[isValid] video cache fail")
                    return false
                }
            }

            //当为图片开屏时判断下图片是否缓存
            if (mAdsModel?.ad_type == "app_loading") {
                // Without a view the url is null, so a picture ad is never valid before a load has
                // created the view.
                var imageUrl = dqdSplashAdView?.getImageUrl(mAdsModel?.ad_source)
                if (TextUtils.isEmpty(imageUrl) || !AdsUtils.isCached(context, imageUrl)) {
                    Logger2.e(TAG, "【DqdSplashAD】[isValid] image cache fail")
                    return false
                }
            }
            return true

        } else {
            return false
        }
    }


    fun showAD() {


    }

}
