/*
 * Turns the second floor of a pull-to-refresh header into an ad for one tab: a tappable image, an
 * inline video, or a launch of a full-screen video screen. setupView looks up the tab's ad and its
 * type in TwoLevelAdsManager, decides whether the second floor stays enabled, styles the loading
 * indicator, and installs listeners on the refresh layout, the floor image, the close button and
 * the root view. When the floor finishes opening, it shows the close button, starts the video or
 * schedules a runnable, then reports exposure; when the floor starts collapsing, it cancels that
 * pending work. Opening the ad's link always goes through mTwoLevelRunnable, which acts only while
 * mIsSkip is true, and all delayed work runs on mHandler.
 */
package com.ralvador.news.twolevel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.danikula.videocache.ext.ColorParser
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.library.ui.view.refresh.DQDOnTwoLevelListener
import com.ralvador.library.ui.view.refresh.DQDTwoLevelHeader
import com.ralvador.library.ui.view.refresh.SmartRefreshLayout
import com.ralvador.news.TwoLevelVideoActivity
import com.ralvador.news.util.ScreenUtils
import com.ralvador.news.util.StatusBarUtils
import com.ralvador.news.view.gestures.DimensionPixelUtil
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.R
import kotlinx.android.synthetic.main.layout_twolevel_ads_content.view.*
import listener.TwoLevelVideoListener
import java.io.File

open class AdsTwoLevelHeader : DQDTwoLevelHeader{

    val TAG = "AdsTwoLevelHeader"
    /**
     * Ad for the current tab, or null when the manager has none; it is also changed in place
     * (width, height, video_url) before exposure reports and launches.
     */
    private var mAdModel:AdsModel? = null
    /**
     * Stays null until setupView gets past the tab-id check; the touch listener and updateUI
     * compare it against TwoLevelType constants.
     */
    private var mTwoLevelType:Int? = null
    private var mTabId:String? = null
    private var mLastClickTime:Long = 0L
    /**
     * Gate for mTwoLevelRunnable. It is set when the floor opens, when a video completes and when
     * a video is clicked, and cleared on collapse and on the close button.
     */
    private var mIsSkip = false
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mTwoLevelRefreshListeners:OnTwoLevelRefreshListener? = null
    //0无样式，1白色样式
    private var mRefreshType = 0
    private var mAdsRequestModel:AdsRequestModel ? = null
    /**
     * Created inside the close button's post callback, so it holds screen coordinates only after
     * the first layout pass.
     */
    private var mBackViewLocation:IntArray ?= null
    /**
     * Raw coordinates of the last ACTION_DOWN, used by the typeTwo touch check to tell a tap from
     * a drag.
     */
    private var mTouchDownX = 0f
    private var mTouchDownY = 0f

    constructor(context: Context?) : super(context) {
        init()
    }

    /**
     * Every runnable in this class is posted here, and onDetachedFromWindow clears it.
     */
    private var mHandler = Handler()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Built on the first call with the mTabId of that moment and reused afterwards, so a later
     * setupView with another tab keeps the first tab id.
     */
    private fun getAdsRequestModel(): AdsRequestModel ? {
        if (mAdsRequestModel == null){
            mAdsRequestModel = AdsRequestModel("tab", "2", mTabId)
        }
        return mAdsRequestModel
    }

    // 加载二楼广告布局
    private fun init() {
        // Inflates the ad layout as children of this header, which is where the synthetic
        // ads_label_full reference is looked up.
        View.inflate(context, R.layout.layout_twolevel_ads_content, this)
    }

    // 外部调用，初始化广告数据
    fun setupView(tabId:String?, listener:OnTwoLevelRefreshListener?, refreshLayout: SmartRefreshLayout?, rootView: View?, twoLevelMultiListener: TwoLevelMultiListener? ){
        mTabId = tabId
        mTwoLevelRefreshListeners = listener
        mRefreshLayout = refreshLayout
        // With no tab there is no ad, so the second floor is turned off and only the plain adapter
        // listener is installed.
        if (mTabId == null){
            setEnableTwoLevel(false)
            setOtherMultiListener(refreshLayout, twoLevelMultiListener)
            return
        }
        // INVISIBLE keeps the button's layout space, so the post callback below can still measure
        // its position.
        mIvClose?.visibility = View.INVISIBLE
        ads_label_full?.visibility = View.INVISIBLE
        mAdModel = TwoLevelAdsManager.getInstance().getAdModel(mTabId)
        mTwoLevelType = TwoLevelAdsManager.getInstance().getTwoLevelType(mAdModel, context)
        if (mAdModel == null || mTwoLevelType == TwoLevelType.typeZero){
            setEnableTwoLevel(false)
            setOtherMultiListener(refreshLayout, twoLevelMultiListener)
            return
        }

        // Types three, four and six disable the floor but keep going, so they still get the
        // listeners below. Types one, two and five use the white style, and they stop here if
        // setImageRes reports that no image is usable.
        if (mTwoLevelType == TwoLevelType.typeThree || mTwoLevelType == TwoLevelType.typeFour || mTwoLevelType == TwoLevelType.typeSix){
            setEnableTwoLevel(false)
        }else if (mTwoLevelType == TwoLevelType.typeOne || mTwoLevelType == TwoLevelType.typeTwo || mTwoLevelType == TwoLevelType.typeFive){
            mRefreshType = 1
            setLoadingStyle()
            setOtherMultiListener(refreshLayout, twoLevelMultiListener)
            if (setImageRes()) return
        }

        // The floor image is sized to the full screen, whatever the ad's own size.
        val layoutParams = mFloor?.layoutParams
        val screenWidth = ScreenUtils.getScreenWidth(context)
        layoutParams?.width = screenWidth
        layoutParams?.height = ScreenUtils.getScreenHeight(context)
        mFloor?.layoutParams = layoutParams

        setDQDOnTwoLevelListener(object : DQDOnTwoLevelListener {
            override fun onCollapsingChanged(collapsing: Boolean) {
                // False means the floor has finished opening. Every branch that reaches the end
                // reports exposure once and marks the tab as shown.
                if (!collapsing) {
                    mIsSkip = true
                    Logger2.log(TAG, "onTwoLevelCollapsing--" + mIsSkip)
                    if (TwoLevelAdsManager.getInstance().isImageType(mTwoLevelType)) {
                        // With mIsSkip now true, the link opens after 1.5 s unless a collapse or
                        // the close button removes this callback first.
                        mHandler.postDelayed(mTwoLevelRunnable, 1500)
                        if ((mIvClose != null && mIvClose?.visibility == View.GONE) || (mIvClose != null && mIvClose?.visibility == View.INVISIBLE)) {
                            Logger2.log(TAG, "VISIBLE")
                            mIvClose?.visibility = View.VISIBLE
                            ads_label_full?.visibility = View.VISIBLE
                        }
                    } else if (TwoLevelAdsManager.getInstance().isVideoType(mTwoLevelType)) {
                     // 视频不显示关闭按钮
                        if (mAdModel?.ad_source?.video == null || mAdModel?.ad_source?.video?.size == 0) return
                        val videoPath = AdsUtils.getVideoCachePath(context, mAdModel?.ad_source?.video?.get(0)?.video_url)
                        // Plays only from a file already in the local video cache; video_url is
                        // overwritten with that local path before setupView receives the model.
                        if (!TextUtils.isEmpty(videoPath) && File(videoPath).exists()) {
                            mAdsVideoView?.visibility = View.VISIBLE
                            mAdModel?.ad_source?.video_url = videoPath
                            if (StringUtils.isLoop(mAdModel?.ad_source?.android_link)){
                                mAdsVideoView.setLooping(true)
                            }else{
                                mAdsVideoView.setLooping(false)
                            }
                            mAdsVideoView?.setupView(mAdModel, getAdsRequestModel())
                        }
                    }else if (TwoLevelAdsManager.getInstance().isFullscreenType(mTwoLevelType)){
                        mHandler.postDelayed(mFullscreenVideoRunnable, 500)
                    }
                    // Reports the header's current pixel size as strings, for example "1080" and
                    // "1920".
                    mAdModel?.width = "" + getWidth()
                    mAdModel?.height = "" + getHeight()
                    DQDAds.reportExposure(mAdModel)
                    TwoLevelAdsManager.getInstance().markShown(mTabId)
                } else {
                    // The floor is collapsing: both pending runnables are cancelled, and the video
                    // is hidden and released, so a later open starts over.
                    if (mIsSkip) mIsSkip = false
                    Logger2.log(TAG, "onColla--" + mIsSkip)
                    mHandler.removeCallbacks(mTwoLevelRunnable)
                    mHandler.removeCallbacks(mFullscreenVideoRunnable)
                    mIvClose?.visibility = View.GONE
                    ads_label_full?.visibility = View.GONE
                    mAdsVideoView?.visibility = View.GONE
                    mAdsVideoView?.release()
                }

            }
        })

        mAdsVideoView?.setOnTwoLevelVideoListener(mTwoLevelVideoListener)
        // Posted so that it runs after layout. The shift moves the button's top to the status-bar
        // height plus 20dp. For example, a top at y=600 with a 60px status bar and 20dp=60px gives
        // -600+60+60 = -480, so the button ends up at y=120.
        mIvClose?.post {
            mBackViewLocation = IntArray(2)
            mIvClose?.getLocationOnScreen(mBackViewLocation)
            mIvClose?.translationY = (- (mBackViewLocation?.get(1) ?: 0) + StatusBarUtils.getStatusBarHeight(context) + DimensionPixelUtil.dip2px(context, 20f)).toFloat()
        }

        refreshLayout?.setOnMultiListener(HeaderMultiListener(twoLevelMultiListener, this, refreshLayout))

        mFloor?.setOnClickListener {
            mHandler.post(mTwoLevelRunnable)
        }

        mIvClose?.setOnClickListener {
            mHandler.removeCallbacks(mTwoLevelRunnable)
            mIsSkip = false
            Logger2.log(TAG, "mIvClose--" + mIsSkip)
            finishTwoLevel()
        }

        // Returns false, so the touch event still goes on to the normal handlers. Only typeOne and
        // typeTwo react here.
        rootView?.setOnTouchListener { v, event ->
            Logger2.log("AdsVideo", "setOnTouchListener")
            if (mTwoLevelType != null && mTwoLevelType == TwoLevelType.typeOne){
                mIvClose?.getLocationOnScreen(mBackViewLocation)
                // Wraps the x position back onto the screen by one screen width. For example, 1200
                // on a 1080px screen becomes 120, and -50 becomes 1030.
                if (mBackViewLocation!![0] > screenWidth){
                    mBackViewLocation!![0] = mBackViewLocation!![0] - screenWidth
                }else if (mBackViewLocation!![0] < 0){
                    mBackViewLocation!![0] = mBackViewLocation!![0] + screenWidth
                }
                val mBackViewWidth = IntArray(2)
                mBackViewWidth[0] = (mIvClose?.width ?: 0) + (mBackViewLocation?.get(0) ?: 0)
                mBackViewWidth[1] = (mIvClose?.height ?: 0) + (mBackViewLocation?.get(1) ?: 0)
                // An ACTION_UP inside the box [x, x+width] × [y, y+height] of the close button
                // runs its click listener.
                if (event.action == MotionEvent.ACTION_UP && event.rawX >= mBackViewLocation!![0] && event.rawX <= mBackViewWidth[0]) {
                    if (event.rawY >= mBackViewLocation!![1] && event.rawY <= mBackViewWidth[1]) {
                        mIvClose?.callOnClick()
                    }
                }
                Logger2.log(TAG, "X:" + event.x + "--Y:" + event.y + "--" + mBackViewLocation!![0] + "--" + mBackViewLocation!![1] + "--" + mBackViewWidth[0] + "--" + mBackViewWidth[1])
            }else if (mTwoLevelType != null && mTwoLevelType == TwoLevelType.typeTwo && !twoLevelCollapsing){
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mTouchDownX = event.rawX
                    mTouchDownY = event.rawY
                }
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                // A tap is an ACTION_UP within touch slop of the down point, in less time than the
                // long-press timeout.
                val isTap = event.action == MotionEvent.ACTION_UP && Math.abs(event.rawX - mTouchDownX) <= slop && Math.abs(event.rawY - mTouchDownY) <= slop && event.eventTime - event.downTime < ViewConfiguration.getLongPressTimeout()
                val location = IntArray(2)
                mAdsVideoView?.getLocationOnScreen(location)
                // Only the vertical span of the video view is checked, so a tap anywhere across
                // that band counts as a video click.
                if (isTap && event.rawY >= location[1] && event.rawY <= location[1] + mAdsVideoView.height){
                    mTwoLevelVideoListener.onVideoClick(rootView!!)
                }
            }
            return@setOnTouchListener false
        }

        if (TwoLevelAdsManager.getInstance().isVideoLayoutType(mTwoLevelType)){
            // The second floor and the video get a 16:9 height from the screen width. For example,
            // 1080 gives 1080 / 16 × 9 = 607.5, which truncates to 607.
            val height = (screenWidth / 16f * 9).toInt()
            refreshLayout?.setTwoLevelHeight(height)
            val params = mAdsVideoView?.layoutParams as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = height
        }

    }

    /**
     * On completion or click, the listener opens the gate and posts the link runnable at once.
     * onClose only closes the floor and leaves mIsSkip as it is.
     */
    private var mTwoLevelVideoListener:TwoLevelVideoListener = object : TwoLevelVideoListener {
        override fun onVideoSkip() {

        }
        override fun onVideoComplete() {
            mIsSkip = true
            Logger2.log(TAG, "onVideoCompletion--" + mIsSkip)
            mHandler.post(mTwoLevelRunnable)
        }

        override fun onVideoClick(view: View?) {
            // Clicks less than one second after the last accepted click are dropped.
            if (System.currentTimeMillis() - mLastClickTime < 1000)return
            mLastClickTime = System.currentTimeMillis()
            mIsSkip = true
            Logger2.log(TAG, "onVideoTwoLevelClick--" + mIsSkip)
            mHandler.post(mTwoLevelRunnable)
        }

        override fun onClose() {
            finishTwoLevel()
            Logger2.log(TAG, "onClose--" + mIsSkip)
        }

    }


    private val mTwoLevelRunnable: Runnable = object : Runnable {
        override fun run() {
            Logger2.log(TAG, "mTwoLevelRunnable--" + mIsSkip)
            // Does nothing unless the gate is open. Removing its own queued copies first means a
            // delayed post and a direct post cannot both launch the link.
            if (!mIsSkip) return
            mHandler.removeCallbacks(this)
            startActivityByScheme()
        }
    }

    private val mFullscreenVideoRunnable = Runnable {
        // Launches the full-screen screen only if the first video is already cached on disk.
        // Otherwise the refresh is left running and nothing else happens.
        val videoPath = AdsUtils.getVideoCachePath(context, mAdModel?.ad_source?.video?.getOrNull(0)?.video_url)
        if (!TextUtils.isEmpty(videoPath) && File(videoPath).exists()){
            mAdModel?.ad_source?.video_url = videoPath
            val intent = Intent(context, TwoLevelVideoActivity::class.java)
            intent.putExtra("adsModel", mAdModel)
            context.startActivity(intent)
            mRefreshLayout?.finishRefresh();
        }
    }


    /**
     * Returns true when there is no usable image: a null list, an empty list or a null first
     * entry. Otherwise it loads the first picture into the floor and returns false. setupView
     * treats true as a signal to stop setup.
     */
    private fun setImageRes():Boolean {
        val imageModel = mAdModel?.ad_source?.image
        if (imageModel != null && imageModel.isEmpty()) return true
        imageModel?.let {
            val image = it.getOrNull(0)?: return true
            mFloor?.setImageURI(image.pic)
            return false
        }
        return true
    }

    private fun setLoadingStyle(){
        // Values other than 0 and 1 leave the indicator unchanged.
        when(mRefreshType){
            0 -> {
                mFootballHeader.setAccentColor(ColorParser.parseColor("#888888"))
                mFootballHeader.setArrowAndProgressRes(resources.getDrawable(R.mipmap.icon_refresh))
                mFootballHeader.background = null
            }
            1 -> {
                mFootballHeader.setAccentColor(ColorParser.parseColor("#ffffff"))
                mFootballHeader.setArrowAndProgressRes(resources.getDrawable(R.mipmap.icon_refresh_white))
                mFootballHeader.background = resources.getDrawable(R.drawable.top_toolbar_indicator_bg)
            }
        }
    }

    private fun setOtherMultiListener(refreshLayout: SmartRefreshLayout?, twoLevelMultiListener: TwoLevelMultiListener?){
        refreshLayout?.setOnMultiListener(TwoLevelMultiListenerAdapter(twoLevelMultiListener))
    }

    private fun startActivityByScheme() {
        // If createIntent returns null, nothing is reported and the floor stays open.
        val mSchemeIntent = DQDAds.createIntent(context, mAdModel?.ad_source?.android_link, mAdModel)
        if (mSchemeIntent != null) {
            context.startActivity(mSchemeIntent)
            DQDAds.reportClick(mAdModel)
            finishTwoLevel()
        }
    }

    /**
     * Recomputes the type for the ad model already held, without asking the manager for a new ad.
     * Unlike setupView, it enables the floor itself and ignores setImageRes's result. Any type not
     * listed here leaves the current state as it is.
     */
    fun updateUI() {
        mTwoLevelType = TwoLevelAdsManager.getInstance().getTwoLevelType(mAdModel, context)
        if (mTwoLevelType == TwoLevelType.typeZero) {
            setEnableTwoLevel(false)
            // Resource 0 clears the floor image for typeZero.
            mFloor?.setActualImageResource(0)
            mRefreshType = 0
            setLoadingStyle()
        } else if (mTwoLevelType == TwoLevelType.typeThree || mTwoLevelType == TwoLevelType.typeFour || mTwoLevelType == TwoLevelType.typeSix) {
            mRefreshType = 0
            setLoadingStyle()
            setEnableTwoLevel(false)
        } else if (mTwoLevelType == TwoLevelType.typeOne || mTwoLevelType == TwoLevelType.typeFive) {
            mRefreshType = 1
            setEnableTwoLevel(true)
            setImageRes()
            setLoadingStyle()
        } else if (mTwoLevelType == TwoLevelType.typeTwo) {
            mRefreshType = 1
            setEnableTwoLevel(true)
            // Type two also gets a video cover set before the image is reloaded.
            mAdsVideoView?.setVideoCover(getAdsRequestModel(), mAdModel)
            setImageRes()
            setLoadingStyle()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 移除全部，后续的消息不再执行
        mHandler.removeCallbacksAndMessages(null)
    }

}
