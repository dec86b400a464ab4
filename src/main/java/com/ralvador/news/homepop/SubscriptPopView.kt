/*
 * Shows an advertising pop-up that displays an ad picture, or an animated image first, slides or
 * fades it in, and hides it again after a countdown, a close tap or an ad click. setData must run
 * before showPop, which reads the stored ad source for images, entry style and display time, and
 * onFinishInflate must have run so the views, animation table and main-thread handler exist. The
 * end of the enter animation starts a one-second timer whose ticks hop to the UI thread and count
 * mShowTime down until clear runs the exit animation. Exposure and click reports go through
 * DQDAds, and the listener hears onShow and onCancel.
 */
package com.ralvador.news.homepop

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.AdsFrameLayout
import com.ralvador.ads.sdk.base.AdsItemAttachListener
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.renvato.core.R
import timer.CountdownTask
import timer.TimerCallback
import java.util.Timer

class SubscriptPopView : AdsFrameLayout, View.OnClickListener, TimerCallback, AdsItemAttachListener {
    private var mCloseView: ImageView? = null
    private var mCoverGifView: UnifyImageView? = null
    private var mCoverView: UnifyImageView? = null
    private var mTimer: Timer? = null
    private var mShowTime: Long = 0
    private var mAnimation: Animation? = null
    private var mAnimationOut: Animation? = null
    private var mActivity: Activity? = null
    private var mHandler: Handler? = null
    private var mAdsModel: AdsModel? = null
    private var mData: AdsModel.AdSourceModel? = null
    private var mCallback: PopAdsManager.SubscriptPopListener? = null

    /**
     * Maps each play_way value to an enter animation, and each value with "_out" appended to its
     * matching exit animation.
     */
    private val mAnimationSet = HashMap<String, Int>()

    fun setData(adsModel: AdsModel?, activity: Activity?, callback: PopAdsManager.SubscriptPopListener?) {
        mAdsModel = adsModel
        mActivity = activity
        mData = adsModel?.ad_source
        mCallback = callback
    }

    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        mCoverView = findViewById<UnifyImageView>(R.id.cover1)
        mCoverGifView = findViewById<UnifyImageView>(R.id.cover2)
        mCloseView = findViewById<ImageView>(R.id.close)
        mCloseView?.setOnClickListener(this)

        // showPop builds the exit key as play_way plus "_out", so every enter key here needs an
        // out key with that suffix.
        mAnimationSet["bottom"] = R.anim.home_pop_in_from_bottom
        mAnimationSet["right"] = R.anim.home_pop_in_from_right
        mAnimationSet["fade"] = R.anim.video_pop_alpha
        mAnimationSet["bottom_out"] = R.anim.home_pop_out_to_bottom
        mAnimationSet["right_out"] = R.anim.home_pop_out_to_right
        mAnimationSet["fade_out"] = R.anim.video_pop_alpha_out

        mHandler = Handler(Looper.getMainLooper())

        // Taps on the close button go to onClick instead, so a close tap does not count as an ad
        // click.
        this.setOnClickListener {
            adsClick()
        }
    }

    /**
     * Every change to VISIBLE replays the enter animation, and that animation's end starts the
     * countdown timer.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE) startAnimation(mAnimation)

        super.setVisibility(visibility)
    }

    /**
     * 展示弹窗，已在展示时不变，没有图片素材时隐藏
     */
    fun showPop() {
        Logger2.instance.log(TAG, "Wlong-------> showPop start")
        // A pop that is already visible is left as it is.
        if (this.isPopShow()) return
        // getUrl(TYPE_PIC) is null when the image list has fewer than two entries, so such ads are
        // hidden and never shown.
        if (mData == null || TextUtils.isEmpty(getUrl(TYPE_PIC))) {
            visibility = View.GONE
            return
        }
        // Registering this view as the listener is what later triggers onItemAttachOverOneSecond
        // and the exposure report.
        processAttach()
        addAdsItemDttachListener(this)

        val data = mData
        // This writes "fade" back into the ad source itself, so later calls see the replaced
        // value.
        if (TextUtils.isEmpty(data?.play_way) || mAnimationSet[data?.play_way] == null) {
            data?.play_way = "fade"
        }
        // play_way is bottom, right or fade here. Any other value was replaced with fade above.
        mAnimation = AnimationUtils.loadAnimation(context, mAnimationSet[data?.play_way]!!)
        mAnimationOut = AnimationUtils.loadAnimation(context, mAnimationSet[data?.play_way + "_out"]!!)
        Logger2.instance.log(TAG, "Wlong-------> play_way = ${data?.play_way}")

        mAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // A show_time of zero or less never starts a timer, so the pop stays up until it
                // is closed, clicked or released with true.
                mCallback?.onShow(true)
                if (mData!!.show_time > 0) initTimer()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })

        mAnimationOut?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {}
        })

        // Integer division to whole seconds, for example 5500 gives 5 and 800 gives 0, which
        // closes on the first tick.
        mShowTime = (data?.show_time!! / 1000).toLong()

        showCloseBtn(data.button_pass)
        visibility = View.VISIBLE
        // The static picture is loaded into mCoverView in either branch, so it is ready when
        // dealGif later swaps the two views.
        val url = getUrl(TYPE_GIF)
        Logger2.instance.log(TAG, "Wlong-------> 2 gif url = $url")
        if (!TextUtils.isEmpty(url)) {
            Logger2.instance.log(TAG, "Wlong-------> 3")
            mCoverGifView?.visibility = View.VISIBLE
            mCoverView?.visibility = View.GONE
            dealGif(url)
        } else {
            mCoverGifView?.visibility = View.GONE
            mCoverView?.visibility = View.VISIBLE
        }
        Logger2.instance.log(TAG, "Wlong-------> 666 url = " + getUrl(TYPE_PIC))
        mCoverView?.setImageURI(getUrl(TYPE_PIC))
    }

    /**
     * 为 true 时直接隐藏且不播放退出动画；否则展示时长为 0 的广告不会被释放
     */
    @JvmOverloads
    fun release(isRelease: Boolean = false) {
        if (!isRelease) {
            // Ads whose show_time is exactly 0 stay up on a plain release, because they have no
            // countdown to end them.
            if (mAdsModel != null && mAdsModel?.ad_source != null && mAdsModel?.ad_source?.show_time == 0) return
        }

        clear(isRelease)
    }

    private fun clear(isRelease: Boolean) {
        // The exit animation's end listener sets GONE, so with false the view disappears only
        // after that animation, and only if it was visible.
        if (mAnimationOut != null && this.isPopShow() && !isRelease) startAnimation(mAnimationOut)
        mAnimation?.cancel()
        // Cancelled after the enter animation, whose end starts the timer.
        mTimer?.cancel()
        if (isRelease) {
            visibility = View.GONE
        }
        // Also drops the pending switch from animated image to static picture queued by dealGif.
        if (mHandler != null) mHandler?.removeCallbacksAndMessages(null)
        Logger2.instance.log(TAG, "Wlong-------> 88888 release")
    }

    private fun getUrl(type: Int): String? {
        if (mData != null && mData?.image != null) {
            val list = mData?.image
            // Index 0 holds the animated image URL and index 1 the static picture.
            if (list!!.size < 2) return null
            return if (TYPE_GIF == type) list[0].pic else list[1].pic
        }
        return null
    }

    /**
     * 初始化定时器
     */
    private fun initTimer() {
        mTimer = Timer()
        val task = CountdownTask(this)
        // First tick runs at once and then every second, on the Timer's own thread.
        mTimer?.schedule(task, 0, 1000)
    }

    override fun onTimer() {
        if (mActivity == null) return
        Logger2.instance.log(TAG, "[onTimer]-------> onTimer = $mShowTime")
        if (mTimer == null) return
        // The decrement runs after the check, so a start of 5 closes on the sixth tick, about five
        // seconds after the first.
        mActivity?.runOnUiThread(Runnable {
            if (mShowTime <= 0) {
                mTimer?.cancel()
                clear(false)
                mCallback?.onCancel()
            }
            mShowTime--
        })
    }

    /**
     * 处理广告点击事件
     */
    fun adsClick() {
        if (mData == null || TextUtils.isEmpty(mData?.android_link)) return
        val intent = DQDAds.createLinkIntent(context, mData?.android_link, mAdsModel)
        // The click is reported even when no intent is built, but the pop only closes when an
        // activity was started.
        DQDAds.reportClick(mAdsModel)
        if (intent != null) {
            context.startActivity(intent)
            clear(false)
            mCallback?.onCancel()
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.close) {
            Logger2.instance.log(TAG, "Wlong-------> close")
            clear(false)
            mCallback?.onCancel()
        }
    }

    override fun onItemDetach(dur: Long) {
    }

    override fun onItemAttachOverOneSecond() {
        Logger2.instance.log(TAG, "[onItemAttachOverOneSecond]-------> report = $mAdsModel")
        mAdsModel?.let {
            // The view's current pixel size goes into the model as strings before the exposure
            // report.
            it.width = width.toString()
            it.height = height.toString()
            DQDAds.reportExposure(mAdsModel)
        }
    }

    fun showCloseBtn(isShow: Boolean) {
        mCloseView?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun isPopShow(): Boolean = visibility == View.VISIBLE

    fun dealGif(url: String?) {
        Logger2.instance.log(TAG, "Wlong-------> dddd dealGif")
        val imagePipeline = Fresco.newDraweeControllerBuilder()
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(
                AppUtils.parseUri(url)).build()
        val controller = imagePipeline
                .setImageRequest(imageRequest)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
                        // A still image gives no animatable, so the cast yields null and the
                        // animated-image view stays shown.
                        val animatedDrawable2 = animatable as AnimatedDrawable2?
                        if (animatedDrawable2 != null) {
                            val animationDuration = animatedDrawable2.loopDurationMs
                            // 动图播放一轮后切换为静态图
                            mHandler?.postDelayed({
                                // Clears every pending handler message before swapping in the
                                // static picture.
                                mHandler?.removeCallbacksAndMessages(null)
                                mCoverGifView?.visibility = View.GONE
                                mCoverView?.visibility = View.VISIBLE
                            }, animationDuration.toLong())
                        }
                    }

                }).setAutoPlayAnimations(true).build()
        mCoverGifView?.controller = controller
    }

    companion object {
        private const val TAG = "SubscriptPopView"

        /**
         * Passed to getUrl to pick list index 0, while TYPE_PIC picks index 1.
         */
        private const val TYPE_GIF = 1

        private const val TYPE_PIC = 2
    }
}
