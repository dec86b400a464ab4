/*
 * Wraps one AdsModel as a native ad. It builds the ad's video view, turns clicks on a host
 * container into click reports and deeplink or web navigation, and reports an impression about a
 * second after registration if the view is not detached. Call setVideoAdListener before getADView,
 * because the view gets the listener only at setup. Call getADView before
 * registerAdInteractionViews, which forwards the interaction listener to that view.
 */
package com.ralvador.ads.sdk.custom.dqd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.AdsMonitorReporter
import com.ralvador.ads.sdk.R
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.ads.sdk.ui.DqdADVideoView
import com.ralvador.ads.sdk.ui.NewConfirmDialog
import com.alvoro.core.Logger2

class NativeAdEx(adsModel:AdsModel?) {

    companion object {
        private const val TAG = "AdsCustomerAdapter"
    }

    var adsModel: AdsModel? = null

    /**
     * Time in milliseconds of the latest container click, used to drop clicks that come within 500
     * ms of it.
     */
    private var mLastClickTime = 0L

    private var mVideoAdListener: VideoAdListener? = null

    /**
     * Bound to the looper of the thread that constructs this object; it runs the delayed
     * impression check.
     */
    private var mHandler = Handler()

    public  var mAdInteractionListener: AdInteractionListener? = null


    private var mTTNativeAdView :FrameLayout ?  = null

    var adView : DqdADVideoView ?  = null

    init {
        this.adsModel = adsModel
    }

    /**
     * Opens the landing page only when android_link_v2 is non-empty and DQDAds.getJumpIntent
     * returns an intent; otherwise it does nothing.
     */
    private fun jumpWebActivity(activity:Activity){
        val linkStr = adsModel?.ad_source?.android_link_v2
        if (!TextUtils.isEmpty(linkStr)){
            val intent = DQDAds.getJumpIntent(activity,adsModel,null)
            if (intent!=null) {
                activity.startActivity(intent)
            }
        }

    }

    /**
     * Each call inflates a new view and replaces adView, so a later registration binds to the most
     * recent one; the view gets whichever video listener is set at this moment.
     */
    fun getADView(context: Context,adsRequestModel: AdsRequestModel):View{
        adView =  View.inflate(context, R.layout.ads_tt_adn_video_item_type_normal, null) as DqdADVideoView
        adView?.setupView(adsModel,adsRequestModel,mVideoAdListener)
        return adView!!
    }

    fun registerAdInteractionViews(activity:Activity,container:FrameLayout,clickViews:List<View>,adInteractionListener: AdInteractionListener){
        mAdInteractionListener = adInteractionListener
        mTTNativeAdView = container
        // If getADView has not run yet, adView is null and the view never receives this listener.
        adView?.setAdInteractionListener(adInteractionListener)

        container.setOnClickListener {
            val curClickTime = System.currentTimeMillis()
            // ignore repeated clicks within 500 ms
            if (curClickTime - mLastClickTime > 500) {
                // Clicks on an ad with no ad_source are ignored entirely, though their time is
                // still recorded below.
                if (adsModel?.ad_source!=null) {
                    DQDAds.reportClick(adsModel)


                    if (!TextUtils.isEmpty(adsModel?.ad_source?.android_deeplink)) {
                        // If the dialog helper returns false, the web link is opened and the click
                        // is reported right away instead of waiting for a confirm.
                        if (!DQDAds.showDeeplinkDialog(
                                activity,
                                adsModel?.ad_source?.android_deeplink,
                                adsModel?.ad_source?.app_name,
                                object : NewConfirmDialog.ConfirmListener {
                                    override fun onConfirm(v: View) {
                                        DQDAds.onDeeplinkConfirmed(adsModel?.ad_source?.app_name)
                                        val content_url = adsModel?.ad_source?.android_deeplink
                                        val uri = Uri.parse(content_url)
                                        val it = Intent(Intent.ACTION_VIEW, uri)
                                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                        activity.startActivity(it)
                                        // The listener hears of the click only on confirm;
                                        // cancelling reports to AdsMonitorReporter alone.
                                        mAdInteractionListener?.onAdClick(container)
                                        AdsMonitorReporter.report(
                                            adsModel?.deeplink_mon_arr,
                                            true,
                                            ""
                                        )
                                    }

                                    override fun onCancel(v: View) {
                                        AdsMonitorReporter.report(
                                            adsModel?.deeplink_mon_arr,
                                            false,
                                            "2"
                                        )
                                    }
                                })) {
                            jumpWebActivity(activity)
                            mAdInteractionListener?.onAdClick(container)
                        }
                    }else{
                        jumpWebActivity(activity)
                        mAdInteractionListener?.onAdClick(container)
                    }

                }
            }
            // Updated on every click, even ignored ones, so taps that keep repeating within 500 ms
            // of each other keep being dropped.
            mLastClickTime = curClickTime
        }


        // Clearing pending work first makes a repeated registration restart the one-second check
        // instead of stacking several.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(mRunnable, 1000)
    }

    private val mRunnable = Runnable {

        Logger2.log(TAG, "【NativeAdEx】[mRunnable] show: " + mTTNativeAdView?.isShown + " & attach: " + mTTNativeAdView?.isAttachedToWindow + " & isDetached: " + adView?.isDetached)

        // A missing adView counts as not detached and still fires onAdShow; a detached view causes
        // no repost, so the check runs once per registration.
        if (!(adView?.isDetached ?: false)) {
            mAdInteractionListener?.onAdShow()
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    fun setVideoAdListener(videoAdListener: VideoAdListener) {
        mVideoAdListener = videoAdListener
    }


    fun destroy() {

    }

}
