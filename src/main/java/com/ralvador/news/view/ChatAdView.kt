/*
 * Shows a single image ad inside this RelativeLayout. initAndLoadAd inflates the ad layout, builds
 * a target key from the match or author id and the room type, and calls DQDAds.loadAd. On success
 * the first ad is stored, its flag is copied, the listener is told, and setUpView binds the image,
 * the click and the close button. Exposure is reported on one of two paths chosen by mType: type 1
 * reports on each setVisibility(VISIBLE), and other types report once, a second after setup.
 * initAndLoadAd must run first, because it is what finds the child views.
 */
package com.ralvador.news.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.core.ImageLoader
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ChatAdView : RelativeLayout {
    /**
     * 广告类型，为 1 时在 setVisibility 中上报曝光，否则在 setUpView 延迟后上报
     */
    private var mType: Int = 0
    private var mSdvAdImage: UnifyImageView? = null
    private var mIvClose: ImageView? = null
    private var isTop: Boolean = false
    private var marginTop: Int = 0
    private var mAdsModel: AdsModel? = null
    /**
     * Copied from the loaded ad's display_only_live_subscript before onDataChange fires, so a
     * listener can read it there.
     */
    var isDisplayOnlyLiveSubscript = false
        private set
    /**
     * Set to true only once an image URL is bound, and cleared again when the close button is
     * tapped.
     */
    var isHasAds = false
        private set

    /**
     * Kept only by the listener overload of initAndLoadAd; the other overload leaves any earlier
     * listener in place.
     */
    private var mListener: ChatAdViewDataChangeListener? = null

    interface ChatAdViewDataChangeListener {
        fun onDataChange()
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The caller has already checked that ad_source has at least one image, so image[0] is
     * present. An empty pic returns before anything is bound, which leaves isHasAds false.
     */
    private fun setUpView(adsModel: AdsModel) {
        val adSource = adsModel.ad_source
        val imagesBean = adSource.image[0]
        if (TextUtils.isEmpty(imagesBean.pic)) {
            return
        }

        mSdvAdImage?.visibility = View.VISIBLE
        isHasAds = true
        mSdvAdImage?.setController(ImageLoader.createController(imagesBean.pic))
        mSdvAdImage?.setOnClickListener {
            // When AdsUtils.isSkip() is true the tap does nothing.
            if (AdsUtils.isSkip()) return@setOnClickListener
            // If buildIntent returns null, no click is reported and no activity starts.
            DQDAds.buildIntent(context, adsModel, null)?.let { intent ->
                DQDAds.onAdClick(mAdsModel, null)
                context.startActivity(intent)
            }

        }
        if (adSource.button_pass) {
            mIvClose?.visibility = View.VISIBLE
            // Closing hides the view and also removes its inflated children, so it cannot show an
            // ad again unless initAndLoadAd inflates the layout anew.
            mIvClose?.setOnClickListener {
                isHasAds = false
                this@ChatAdView.visibility = View.GONE
                this@ChatAdView.removeAllViews()
            }
        } else {
            mIvClose?.visibility = View.GONE
        }

        // The 1000 ms delay lets layout assign a real size first; width and height are sent as
        // strings, and nothing is reported if the view is no longer VISIBLE by then.
        this.postDelayed({
            if (this.visibility == View.VISIBLE && mType!=1) {
                mAdsModel?.width = this.width.toString()
                mAdsModel?.height = this.height.toString()
                DQDAds.reportExposure(mAdsModel)
            }
        }, 1000)
    }

    /**
     * The listener is stored before the load starts, so the success callback can already call it.
     */
    fun initAndLoadAd(context: Context?, type:Int, matchId: String, chatRoomType: String, pgId: String?, userId: Long,listener: ChatAdViewDataChangeListener?) {
        mListener = listener
        initAndLoadAd(context,type,matchId,chatRoomType,pgId,userId)
    }

    /**
     * For type 1, each call with VISIBLE after an ad has loaded reports one more exposure, using
     * whatever size the view has at that moment.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (mType == 1 && visibility == View.VISIBLE &&  mAdsModel != null) {
            mAdsModel?.width = this.width.toString()
            mAdsModel?.height = this.height.toString()
            DQDAds.reportExposure(mAdsModel)
        }
    }

    fun setViewIsTop(isToTop: Boolean, topHeight: Int){
        isTop = isToTop
        marginTop = topHeight

    }

    /**
     * Inflating with this as root attaches the layout's views as children of this view.
     */
    fun initAndLoadAd(context: Context?, type:Int, matchId: String?, chatRoomType: String?, pgId: String?, userId: Long) {
        mType = type
        val view = LayoutInflater.from(context).inflate(R.layout.match_chat_ad_view, this)
        mSdvAdImage = view.findViewById(R.id.match_chat_room_ad_sdv)
        mIvClose = view.findViewById(R.id.match_chat_room_ad_close_iv)
        // TextUtils.isEmpty treats null as empty. For example, a null matchId, userId 42 and room
        // type "2" give "author_42,roomtype_2", which Uri.encode turns into
        // "author_42%2Croomtype_2".
        val target = if(TextUtils.isEmpty(matchId)){
            Uri.encode("author_" + userId +",roomtype_"+chatRoomType)
        }else{
            Uri.encode("match_" + matchId + ",roomtype_"+chatRoomType)
        }

        DQDAds.loadAd(object : DQDAds.AdsCallback {
            override fun onSuccess(adsList: MutableList<AdsModel>?) {

                // A null or empty list returns early, so the view stays empty and the listener is
                // not called.
                if (StringUtils.isEmpty(adsList)) {
                    return
                }
                adsList!!

                // Only the first ad in the list is used.
                val adsModel = adsList[0]
                val adSource = adsModel.ad_source

                // Without a source or images, mAdsModel keeps its old value and nothing is shown.
                if(adSource == null || StringUtils.isEmpty(adSource.image)){
                    return
                }
                mAdsModel = adsModel
                isDisplayOnlyLiveSubscript = adsModel.display_only_live_subscript
                mListener?.onDataChange()
                setUpView(adsModel)
            }

            // Errors are ignored, and the view keeps whatever state it had.
            override fun onError() {
            }
        }, ChatAdView::class.java.name + System.currentTimeMillis(), pgId, target, null, null)
    }
}
