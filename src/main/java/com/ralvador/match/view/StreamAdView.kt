/*
 * Full-screen slot that shows one ad at a time, either a TTFeedAd (image or video) or an
 * AdsModel-only ad (image or ExoVideoView video), and then reports back through a callback.
 * showTTAd or showDQDAd stores the ad and calls play. play asks getAdView for an AdItem, puts its
 * view in the container and starts CountdownHandler with the item's duration. When the countdown
 * ends, or at once when no view can be built, mPlayNext clears the container and runs the stored
 * callback.
 */
package com.ralvador.match.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTImage
import com.danikula.videocache.ext.NumberHelper
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.match.R
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.news.view.ExoVideoView
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.facebook.drawee.drawable.ScalingUtils
import java.util.LinkedList

class StreamAdView : ConstraintLayout {
    /**
     * Uses the main looper, so countdown ticks and mPlayNext can touch views directly.
     */
    private val mHandler= CountdownHandler(Looper.getMainLooper())
    private var mTTFeedAd: TTFeedAd? = null
    private var mTTAdsModel: AdsModel? = null
    private var mDQDAdsModel: AdsModel? = null
    /**
     * Mute choice kept across ads; each new model video starts with this value.
     */
    private var mMute=true
    private var mCallback:Runnable?=null

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    /**
     * Stops the countdown first so mPlayNext cannot fire, then detaches this view. The view must
     * still have a ViewGroup parent or the cast throws. Clearing mCallback means nothing is
     * notified afterwards.
     */
    fun clear(){
        mHandler.clearCallback()
        this.removeAllViews()
        (parent as ViewGroup).removeView(this)
        mExoVideoView?.release()
        mCallback=null
    }

    /**
     * End of one ad, reached from the countdown or directly from play when getAdView returns null.
     */
    private val mPlayNext:Runnable=Runnable {
        mContainerView?.removeAllViews()
        mCallback?.run()
    }

    private var mContainerView: ViewGroup?=null
    private var mMuteView: ImageView?=null
    private var mTimeView: TextView?=null
    internal var mExoVideoView: ExoVideoView? = null
    /**
     * Hidden again by LiveVideoCallback.onPrepared or VideoAdInteractionListener.onAdShow.
     */
    internal var mPlaceHolder: UnifyImageView? = null

    public inner class AdItem(var view: View?, var duration: Double)

    /**
     * Freezes the remaining countdown and the video together; resumeHandler restarts both from
     * where they stopped.
     */
    fun pauseHandler(){
        mHandler.postDelayedPause()
        mExoVideoView?.pause()
    }

    fun resumeHandler(){
        mHandler.postDelayedResume()
        mExoVideoView?.start()
    }

    /**
     * The TT ad wins whenever both mTTFeedAd and mTTAdsModel are set. If its imageMode is not
     * listed, the result is null without trying mDQDAdsModel. For the model-only ad, a non-empty
     * video_url wins over images, and the mute button shows only for video.
     */
    fun getAdView(): AdItem? {
        if (null != mTTFeedAd && null != mTTAdsModel) {
            val mode = mTTFeedAd!!.imageMode
            when (mode) {
                // image ad modes
                3, 2, 4, 16 -> return getImageTypeView(mTTFeedAd!!, mTTAdsModel!!)
                // video ad modes
                5, 15 -> return getVideoTypeView(mTTFeedAd!!, mTTAdsModel)
            }
        } else if (null != mDQDAdsModel){
            if (mDQDAdsModel?.ad_source != null && !TextUtils.isEmpty(mDQDAdsModel?.ad_source!!.video_url)) {
                val t = getVideoTypeView(mDQDAdsModel)
                if (null != mMuteView) {
                    mMuteView!!.visibility = View.VISIBLE
                }
                return t
            } else if (mDQDAdsModel?.ad_source != null && mDQDAdsModel?.ad_source!!.image != null && !mDQDAdsModel?.ad_source!!.image.isEmpty()) {
                val t = getImageTypeView(mDQDAdsModel)
                if (null != mMuteView) {
                    mMuteView!!.visibility = View.GONE
                }
                return t
            }
        }
        return null
    }

    /**
     * Uses only the first TTImage. It returns null for an empty list or an invalid first image, so
     * play moves on to the next ad. The same view is registered as both click and creative view.
     */
    fun getImageTypeView(ttFeedAd: TTFeedAd, adsModel: AdsModel): AdItem? {
        val imageList: List<TTImage> = ttFeedAd.imageList
        if (imageList.size == 0) {
            return null
        }
        val image: TTImage = imageList[0]
        if (!image.isValid) {
            return null
        }
        val view = UnifyImageView(context)

        view.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setImageURI(image.imageUrl)
        val clickViewList: MutableList<View> = LinkedList<View>()
        clickViewList.add(view)
        val creativeViewList: MutableList<View> = LinkedList<View>()
        creativeViewList.add(view)
        ttFeedAd!!.registerViewForInteraction(mContainerView, clickViewList, creativeViewList, ImageAdInteractionListener(adsModel,this))
        // E.g. an image duration of 5 becomes 5000.0 for the countdown.
        return AdItem(view, (image.duration*1000).toDouble())
    }


    /**
     * The placeholder from the model's first image stays visible until
     * VideoAdInteractionListener.onAdShow hides it.
     */
    fun getVideoTypeView(ttFeedAd: TTFeedAd,adsModel: AdsModel?): AdItem {
        val accountVideoView: View = ttFeedAd!!.adView
        if (null != adsModel && null != adsModel.ad_source && null != adsModel.ad_source.image && adsModel.ad_source.image.size>0 && null != adsModel.ad_source.image[0]){
            mPlaceHolder?.visibility=View.VISIBLE
            mPlaceHolder?.setImageURI(adsModel.ad_source.image[0].pic)
        }
        val clickViewList: MutableList<View> = LinkedList<View>()
        clickViewList.add(ttFeedAd.adView)
        val creativeViewList: MutableList<View> = LinkedList<View>()
        creativeViewList.add(accountVideoView)
        ttFeedAd!!.registerViewForInteraction(mContainerView, clickViewList, creativeViewList,VideoAdInteractionListener(adsModel,this))
        return AdItem(accountVideoView, (ttFeedAd!!.videoDuration*1000).toDouble())
    }

    /**
     * Video ads parse video_time to an int, giving 0 when it cannot be parsed or throws. Image ads
     * use show_time. With no model or ad_source, the result is 0.
     */
    private fun getVideoDuration(adsModel: AdsModel?): Int {
        var time = 0
        if (null!=adsModel && null!=adsModel.ad_source){
            if (!StringUtils.isEmpty(adsModel.ad_source.video_url)) {
                try {
                    time = NumberHelper.toIntOrZero(adsModel!!.ad_source.video_time)
                } catch (e: Exception) {
                }
            } else {
                time=adsModel.ad_source.show_time
            }
        }
        return time
    }


    /**
     * Cancels the countdown so the callback does not run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.clearCallback()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mContainerView=findViewById(R.id.container)
        mMuteView=findViewById(R.id.mute)
        mTimeView=findViewById(R.id.time)
        mPlaceHolder=findViewById(R.id.iv_place_holder)
        // The cast assumes the context is an Activity; any other context makes it throw on click.
        findViewById<View>(R.id.back).setOnClickListener { (context as Activity).finish() }
        findViewById<View>(R.id.time_layout).setOnClickListener {
            ShareHelper.openWebPage(context,"https://n.sportsapp.example/webapp/ad-vip-new.html?origin=2","")
        }
        setPadding(0,AppUtils.getStatusBarHeight(context),0,0)
    }

    /**
     * The landing intent starts only if some activity resolves it, so a missing handler does not
     * throw ActivityNotFoundException.
     */
    private fun onDQDAdClicked(model: AdsModel?) {
        var intent = DQDAds.getLandingIntent(context, model, null)
        if (intent?.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        }
    }

    /**
     * The time view shows whole seconds left, refreshed about once a second.
     */
    private fun postDelay(dur:Long){
        mHandler.sendPostDelayed(mPlayNext,object:CountdownCallback{
            override fun onTick(count: Int) {
                mTimeView?.text=count.toString()
            }

        },dur)
    }

    /**
     * Fires one runnable after a delay and reports remaining seconds along the way. mOldAtTime is
     * the absolute wall-clock deadline; mRemainTime is the time left, saved by a pause.
     */
    class CountdownHandler(looper: Looper?) : Handler(looper!!) {
        private var mOldAtTime:Long=0L
        private var callback: CountdownCallback?=null
        private var mRemainTime:Long=0L
        private var mRunnable:Runnable?=null

        /**
         * Zeroing mRemainTime makes a later postDelayedResume do nothing.
         */
        fun clearCallback(){
            mOldAtTime=0L
            mRemainTime=0L
            mRunnable?.let { removeCallbacks(it) }
            removeCallbacks(mTimeRunnable)
        }

        fun postDelayedPause(){
            // If no countdown has started, mOldAtTime is 0, so the result is negative and resume
            // does nothing.
            mRemainTime=mOldAtTime-System.currentTimeMillis()
            mRunnable?.let { removeCallbacks(it) }
            removeCallbacks(mTimeRunnable)
        }

        fun postDelayedResume(){
            if (mRemainTime>0L){
                sendPostDelayed(mRunnable,callback,mRemainTime)
            }
        }

        /**
         * Cancels any earlier countdown first, so only one runs at a time. r must be non-null
         * because it is posted with !!. The first tick is sent at once and the division truncates:
         * a delay of 5000 gives 5, and 4999 gives 4.
         */
        fun sendPostDelayed(r: Runnable?, callback: CountdownCallback?,delayMillis:Long){
            mRunnable?.let { removeCallbacks(it) }
            removeCallbacks(mTimeRunnable)
            mRemainTime=0
            mRunnable=r
            this.callback=callback
            mOldAtTime=System.currentTimeMillis()+delayMillis
            val dur:Long=1000
            postDelayed(mTimeRunnable,dur)
            callback?.onTick(((mOldAtTime-System.currentTimeMillis())/dur).toInt())
            postDelayed(mRunnable!!,delayMillis)
        }

        /**
         * Reposts itself every second until the deadline passes, then stops.
         */
        private val mTimeRunnable:Runnable=object : Runnable{
            override fun run() {
                if (mOldAtTime-System.currentTimeMillis()<0){
                    return
                }
                val dur:Long=1000
                callback?.onTick(((mOldAtTime-System.currentTimeMillis())/dur).toInt())
                postDelayed(this,dur)
            }
        }
    }

    /**
     * The callback runs when the ad ends or cannot be shown.
     */
    fun showTTAd(ttFeedAd: TTFeedAd?, ttAdsModel: AdsModel?, callback: Runnable?) {
        mCallback=callback
        mTTAdsModel=ttAdsModel
        mTTFeedAd=ttFeedAd
        play()
    }

    fun showDQDAd(dqdAdsModel: AdsModel?, callback: Runnable?) {
        mCallback=callback
        mDQDAdsModel = dqdAdsModel
        play()
    }

    /**
     * Does nothing until onFinishInflate has found the container. A null item runs mPlayNext at
     * once, so the callback fires without any countdown.
     */
    fun play() {
        if (null==mContainerView){
            return
        }
        mContainerView!!.removeAllViews()
        val item=getAdView()
        if (null==item){
            Logger2.log("StreamAdView","oneAd==null")
            mPlayNext.run()
        }else{
            mContainerView!!.addView(item.view)
            postDelay(item.duration.toLong())
        }

    }

    /**
     * Releases the earlier player before inflating a new one, without attaching it; play adds it
     * to the container. The show is tracked from LiveVideoCallback.onPrepared. Clicks track and
     * then open the landing page.
     */
    fun getVideoTypeView(adsModel: AdsModel?): AdItem {
        if (null != adsModel && null != adsModel.ad_source && null != adsModel.ad_source.image && adsModel.ad_source.image.size>0 && null != adsModel.ad_source.image[0]){
            mPlaceHolder?.visibility=View.VISIBLE
            mPlaceHolder?.setImageURI(adsModel.ad_source.image[0].pic)
        }
        mExoVideoView?.release()
        mExoVideoView=(LayoutInflater.from(context).inflate(R.layout.view_live_exo_video, this,false) as ExoVideoView)
        mExoVideoView?.play(adsModel?.ad_source?.video_url)
        mExoVideoView?.setLiveVideoViewCallback(LiveVideoCallback(adsModel,this))
        mMuteView?.setImageResource(if (mMute)R.drawable.ic_mute else R.drawable.ic_not_mute)
        mExoVideoView?.setMute(mMute)
        mMuteView?.setOnClickListener {
            mMute=!mMute
            mExoVideoView?.setMute(mMute)
            mMuteView?.setImageResource(if (mMute)R.drawable.ic_mute else R.drawable.ic_not_mute)
        }
        mExoVideoView?.setOnClickListener {
            DQDAds.trackClick(adsModel)
            onDQDAdClicked(adsModel)
        }
        return AdItem(mExoVideoView, getVideoDuration(adsModel).toDouble())
    }

    /**
     * Returns null when the image list is missing or empty. Unlike the TT path, the show is
     * tracked while the view is being built, using this StreamAdView's current size. The countdown
     * uses show_time.
     */
    fun getImageTypeView(adsModel: AdsModel?): AdItem? {
        if (null == adsModel || null == adsModel.ad_source || null == adsModel.ad_source.image) {
            return null
        }
        val imageList: List<AdsModel.AdSourceModel.ImageModel> = adsModel.ad_source.image
        if (imageList.size == 0) {
            return null
        }
        val image: AdsModel.AdSourceModel.ImageModel = imageList[0]
        val view = UnifyImageView(context)

        view.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Glide.with(context).load(image.pic).into(view)
        adsModel.setWidth(width.toString())
        adsModel.setHeight(height.toString())
        DQDAds.trackShow(adsModel)
        view.setOnClickListener {
            DQDAds.trackClick(adsModel)
            onDQDAdClicked(adsModel)
        }
        return AdItem(view, adsModel.ad_source.show_time.toDouble())
    }
}
