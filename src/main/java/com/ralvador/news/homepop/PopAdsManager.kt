package com.ralvador.news.homepop

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ralvador.ads.sdk.AdsType
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel

/**
 * The pop-up ads of a page (a home tab, a topic): asked from the ad server for the pop-up place
 * (page 1.12.1), kept by the page's key, and shown over the page: a picture or video pop-up as a
 * HomePopDialog through HomePopupManager's queue, an H5 pop-up as a HomePopDialogFragment.
 */
object PopAdsManager {

    private const val TAG = "PopAdsManager"

    /** How the corner (subscript) pop of a page went. */
    interface SubscriptPopListener {
        fun onShow(show: Boolean)
        fun onPopVideoShow(model: AdsModel?)
        fun onCancel()
    }

    /** The pop-up ads last received, by page key. */
    @JvmStatic
    var adsMap: MutableMap<String, List<AdsModel>>? = null

    /** Asks for the pop-up ads of the page key and shows them over activity. */
    @JvmStatic
    fun showPop(activity: Activity?, key: String?) {
        if (activity == null) {
            return
        }
        val page = key ?: ""
        DQDAds.request(object : DQDAds.AdsResponse {
            override fun onSuccess(list: List<AdsModel>?) {
                val ads = list?.filter { it.ad_source != null } ?: emptyList()
                val map = adsMap ?: HashMap<String, List<AdsModel>>().also { adsMap = it }
                map[page] = ads
                if (!activity.isFinishing) {
                    ads.forEach { show(activity, it) }
                }
            }

            override fun onError() {}
        }, TAG + page, AdsRequestModel("12", "1", page))
    }

    private fun show(activity: Activity, model: AdsModel) {
        when (model.ad_type) {
            AdsType.popup, AdsType.videoPopup -> {
                HomePopupManager.popupQueue.add(HomePopDialog(activity, model))
                HomePopupManager.getInstance().show()
            }
            AdsType.transparentPopupH5 -> if (activity is FragmentActivity) {
                val dialog = HomePopDialogFragment()
                dialog.setData(activity, null, model)
                dialog.show(activity.supportFragmentManager, TAG)
            }
        }
    }
}
