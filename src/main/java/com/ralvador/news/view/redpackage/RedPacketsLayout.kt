/*
 * Shows a "red packet rain" ad: an optional cover image scales in and may play its animated image,
 * then images fall from the top edge to the bottom along randomized curved paths until a show time
 * runs out. startRain stores the model and checks its ad_type, initPic splits its images into the
 * cover and the falling images, and addCover leads through the cover animation's end into
 * dealRaining. raining starts a background thread that sleeps and sends message 1 to mHandler,
 * which calls addPacket on the handler's thread; each view is moved by a ValueAnimator and
 * returned to mCacheQueue when its animation ends. isStop is shared by the loop thread and the
 * handler, and isAnimationEnd keeps a late cover end from starting the rain again. The listener
 * hears STATE_COMPLETED from mCallBackRunnable after the show time and STATE_CLICK from cancel,
 * which adsClick also calls.
 */
package com.ralvador.news.view.redpackage

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout

import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.AdsRelativeLayout
import com.ralvador.ads.sdk.base.AdsItemAttachListener
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.StringUtils
import com.alvoro.core.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.renvato.core.R

import java.util.Random
import java.util.concurrent.LinkedBlockingQueue

/**
 * 红包雨广告控件
 */
class RedPacketsLayout : AdsRelativeLayout, AdsItemAttachListener {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * TYPE_ values choose the cover's click handling, animation, layout rule and delay; STATE_
     * values are passed to OnRedPacketListener.animationState.
     */
    companion object {
        //闲聊对应的广告
        const val TYPE_CHAT = 0
        //Feed流对应的广告
        const val TYPE_FEED = 1
        //文章页面对应的广告(引导图可以跳转到落地页)
        const val TYPE_ARTICLE = 2
        //下雨完成
        const val STATE_COMPLETED = 1
        //点击
        const val STATE_CLICK = 2
    }

    private val mRandom = Random()
    /**
     * 广告使用的所有参数
     */
    private var mAdsModel: AdsModel? = null
    /**
     * 引导图对象
     */
    private var mCover: AdsModel.AdSourceModel.ImageModel? = null
    /**
     * 引导图相关的动画
     */
    private var mAnimation: Animation? = null
    /**
     * 对外接口
     */
    private var mOnRedPacketListener: OnRedPacketListener? = null
    /**
     * 区分引导页类型
     */
    private var mCoverType = 0
    /**
     * 引导类动画是否完成
     */
    private var isAnimationEnd = false
    /**
     * 是否停止下雨
     */
    private var isStop = false
    /**
     * 飞机稿图片地址
     */
    private var mDrawables: Array<String?>? = null
    /**
     * 飞机稿对应的丈量参数
     */
    private var mParams: Array<RelativeLayout.LayoutParams?>? = null

    /**
     * 帧动画
     */
    private var draweeController: DraweeController? = null

    /**
     * 控件的宽度和高度
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Sets isAnimationEnd and drops the pending cover runnables, so a cover that was still
     * animating cannot start rain on a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.instance.log(TAG,"onDetachedFromWindow 动作 导致 销毁")
        stopRain()
        isAnimationEnd = true
        removeCallbacks(mAddCoverRunnable)
        removeCallbacks(mCoverRunnable)
    }

    /**
     * 雨滴的缓存池
     */
    private val mCacheQueue = LinkedBlockingQueue<View>()

    /**
     * 取消广告动画并回调点击状态
     */
    fun cancel(){
        // Nothing happens without a listener, so the cover animation and its runnables keep
        // running in that case.
        if (mOnRedPacketListener != null){
            Logger2.instance.log(TAG,"执行了cancel方法")
            //回调一个点击的标记
            mOnRedPacketListener?.animationState(STATE_CLICK,0L)
            //移除结束动画的回调
            removeCallbacks(mCallBackRunnable)
            removeCallbacks(mCoverRunnable)
            // 取消引导图播放的动画
            mAnimation?.cancel()
            // Later cover onAnimationEnd calls see this flag and return without starting the rain.
            isAnimationEnd = true
        }
    }

    /**
     * 点击动作的回调
     */
    fun setOnRedPacketClickListener(onRedPacketListener: OnRedPacketListener?){
        mOnRedPacketListener = onRedPacketListener
    }

    /**
     * 真正处理下雨的地方
     */
    fun dealRaining(){
        // isStop must be cleared before raining, or the new thread's loop would exit at once.
        isStop = false
        raining()
        var showTime = mAdsModel?.ad_source?.show_time
        // A missing or zero show_time becomes 3000 ms, which is the delay before mCallBackRunnable
        // ends the rain.
        if (showTime == null || showTime == 0) showTime = 3000
        this.postDelayed(mCallBackRunnable,showTime!!.toLong())
    }

    private var mRainThread: Thread? = null
    /**
     * 下雨前的工作
     */
    @JvmOverloads
    fun startRain(adsModel: AdsModel?,type: Int = TYPE_CHAT) {
        this.mAdsModel = adsModel
        this.mCoverType = type
        //判断是不是下雨广告
        if (adsModel != null) {
            // A non-null model of any other ad_type returns here, after the model and type are
            // already stored; a null model goes on to the setup below.
            if ("clarity_popup" != adsModel.ad_type){
                //不是显示下雨广告
                return
            }
        }
        visibility = View.VISIBLE
        Logger2.instance.log(TAG,"下雨开始准备(startRain(AdsModel adsModel))")
        isAnimationEnd = false
        //准备雨的素材
        initPic()
        //准备引导图
        if (type == TYPE_ARTICLE){
            //文章页延迟1秒添加引导图
            postDelayed(mAddCoverRunnable,1000L)
        }else{
            // Chat and feed covers appear at once; only the article type waits the 1000 ms of
            // mAddCoverRunnable.
            addCover()
        }

    }

    /**
     * 延迟添加引导图
     */
    private val mAddCoverRunnable = Runnable { addCover() }

    /**
     * 引导图播放结束后开始下雨
     */
    private val mCoverRunnable = Runnable {
        Logger2.instance.log(TAG,"引导图播放完成")
        // Clears the cover view before the falling images are added.
        removeAllViews()
        mAnimation?.cancel()
        dealRaining()
        isAnimationEnd = true
    }

    /**
     * 下雨时长结束后的回调
     */
    private val mCallBackRunnable: Runnable = Runnable {
        // Passes false, so the view stays visible and drops already in flight finish their paths;
        // only new drops stop.
        stopRain(false)
        if ( mOnRedPacketListener != null) {
            Logger2.instance.log(TAG,"主动回调001")
            //移除结束动画的回调
            removeCallbacks(mCallBackRunnable)
            //回调一个下雨完成的标记
            mOnRedPacketListener?.animationState(STATE_COMPLETED,5000L)
        }
    }

    /**
     * 引导图的显示
     */
    private fun addCover() {
        //没有 cover
        if (mCover == null || TextUtils.isEmpty(mCover!!.pic)){
            // Without a cover the rain starts immediately and no cover animation runs.
            Logger2.instance.log(TAG,"没有引导图啊，别想了")
            dealRaining()
            return
        }else{
            Logger2.instance.log(TAG,"有引导图啊，哈哈")
        }
        //添加引导图
        val sv = UnifyImageView(context)
        if (mCoverType == TYPE_ARTICLE){
            // 文章页的引导图可以点击
            sv.setOnClickListener {
                adsClick()
            }
        }else{
            // 其他类型的引导图不处理点击
            sv.setOnClickListener(null)
        }
        // The cover is sized to half of its w and h values, converted with dp2px.
        val lp = StringUtils.instance.dp2px(mCover!!.w/2f)
        val hp = StringUtils.instance.dp2px(mCover!!.h/2f)
        val layoutParams = RelativeLayout.LayoutParams(lp,hp)
        //全面屏的处理需要动态适配边距
        if (StringUtils.instance.getScreenRatio() > 1.7777778f){
            layoutParams.topMargin = StringUtils.instance.dp2px(100f)
        }else{
            layoutParams.topMargin = StringUtils.instance.dp2px(80f)
        }
        // 闲聊页面引导图水平居中，其他类型居中显示
        layoutParams.addRule(if (mCoverType == TYPE_CHAT) CENTER_HORIZONTAL else CENTER_IN_PARENT, TRUE)
        sv.layoutParams = layoutParams
        //设置图片的格式
        draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(AppUtils.toUri(mCover!!.pic))
                .setAutoPlayAnimations(false)
                .build()
        // Auto play is off, so the animated image stays still until the scale animation ends.
        sv.controller = draweeController
        addView(sv)
        Logger2.instance.log(TAG,"引导图添加成功")
        //引导图处理相关的动画
        mAnimation = AnimationUtils.loadAnimation(context,
                if (mCoverType == TYPE_ARTICLE) R.anim.ads_article_scale
                else R.anim.ads_chat_scale)
        // Chat and feed layouts use ads_chat_scale, article layouts use ads_article_scale; the
        // animation runs on this layout, not on the cover view.
        mAnimation?.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Set by cancel, onDetachedFromWindow or an earlier end, this flag turns a
                // repeated or late end into a no-op.
                if (isAnimationEnd) return
                val time = AdsTimeUtil.instance.parseTime(mAdsModel?.ad_source?.animation_duration)
                // A parsed animation_duration of zero or less means the rain starts now; for
                // example 2000 keeps the cover playing 2000 ms before mCoverRunnable starts the
                // rain.
                val duration = if (time <= 0) 0 else time
                Logger2.instance.log(TAG,"引导图播放时长是 $duration")
                if (duration <= 0){
                    Logger2.instance.log(TAG,"引导图播放完成111")
                    removeAllViews()
                    mAnimation?.cancel()
                    dealRaining()
                    isAnimationEnd = true
                }else{
                    //播放引导图的动图
                    draweeController?.getAnimatable()?.start()
                    //引导图播放时长结束后开始下雨
                    removeCallbacks(mCoverRunnable)
                    // Removing first keeps only one pending cover runnable if this end fires
                    // again.
                    postDelayed(mCoverRunnable,duration.toLong())
                }
                isAnimationEnd = true
            }

            override fun onAnimationStart(animation: Animation?) {
                Logger2.instance.log(TAG,"引导图开始播放")
            }
        })

        startAnimation(mAnimation)

    }

    /**
     * Cached width and height bound the random start, end and control points of every drop path.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight
    }

    @JvmOverloads
    fun stopRain(gone: Boolean = true){
        Logger2.instance.log(TAG,"下雨结束")
        isStop = true
        //移除待处理的下雨消息
        this.mHandler?.removeCallbacksAndMessages(null)
        if (gone){
            visibility = View.GONE
            removeAllViews()
        }
        //重置下雨标记
        ApiConfig.instance.setRedPacketRunning(false)

    }
    /**
     * Shared by the article cover and every falling image; returns quietly when ad_source or
     * android_link is missing.
     */
    fun adsClick() {
        //        处理点击
        val adSource = mAdsModel?.ad_source
        if (adSource == null){
            return
        }
        // android_link
        val link = adSource.android_link
        if (TextUtils.isEmpty(link))return
        val intent= DQDAds.instance.buildClickIntent(context, link, mAdsModel)
        // The click is reported before knowing whether an intent was built.
        DQDAds.reportClick(mAdsModel)
        intent?.let {
            context.startActivity(intent)
            // After the activity starts, the rain is hidden and cleared, and cancel reports
            // STATE_CLICK if a listener is set.
            stopRain()
            cancel()
        }
    }
    /**
     * 从广告数据中解析引导图和飞机稿
     */
    private fun initPic() {
        val adSource = mAdsModel?.ad_source
        val list = adSource?.image

        // At least two images are needed; otherwise mCover, mDrawables and mParams keep whatever
        // they held before, and addPacket does nothing while mDrawables is null or empty.
        if (!list.isNullOrEmpty() && list.size >= 2){
            // Image 0 is the cover, so the other images fill index i-1: with four images the
            // arrays hold three entries, at indices 0 to 2.
            mDrawables = arrayOfNulls(list.size-1)
            mParams = arrayOfNulls(list.size-1)
            for (i in 0 until list.size){
                //第一个是 引导图
                if (i == 0){
                    mCover = list[i]
                }else{
                    //其他都是 飞机稿
                    val index = i-1
                    mDrawables?.set(index,list[i].pic)
                    val lp = StringUtils.instance.dp2px((list[i].w/2).toFloat())
                    val hp = StringUtils.instance.dp2px((list[i].h/2).toFloat())
                    mParams?.set(index, RelativeLayout.LayoutParams(lp,hp))
                    // Each falling image gets its own LayoutParams sized from half its w and h and
                    // aligned to the parent top; its x and y are then set by BezierListener.
                    mParams?.get(index)?.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
                }
            }
        }

    }
    /**
     * 下雨
     */
    fun raining() {
        processAttach()
        // Registers this view through the base class, which is expected to call
        // onItemAttachOverOneSecond and onItemDetach.
        addAdsItemDttachListener(this)
        Logger2.instance.log(TAG,"服务器给的次数是 ${mAdsModel?.ad_source?.fps}")
        this.mRainThread = Thread {
            while (!isStop){
                try {
                    var time = 250
                    val fps = mAdsModel?.ad_source?.fps
                    if (!TextUtils.isEmpty(fps)){
                        // The wait is 1000 divided by the value AdsTimeUtil.parseTime returns for
                        // fps, 4 if that is 0; a value of 10 gives a new drop every 100 ms, and an
                        // empty fps gives 250 ms.
                        time = 1000 / AdsTimeUtil.instance.parseTime(mAdsModel?.ad_source?.fps).let { if (it == 0) 4 else it }
                    }
                    Thread.sleep(time.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The thread only sends messages; views are added on the handler's thread, because
                // addPacket touches the view tree.
                mHandler?.sendEmptyMessage(1)
            }

        }
        this.mRainThread?.start()
    }
    /**
     * 得到贝塞尔曲线的参数
     */
    private fun getPoint(scale: Int): PointF {
        val pointF = PointF()
        pointF.x = mRandom.nextInt((mWidth - 100)).toFloat()
        // scale 1 limits y to half of mHeight-100 and scale 2 to all of it; with mHeight 1000 the
        // ranges are 0 to 449 and 0 to 899.
        pointF.y = (mRandom.nextInt((mHeight - 100)*scale/2)).toFloat()
        return pointF
    }

    /**
     * 获取一个动画生成器
     */
    private fun genBezierAnimator(target: View?): ValueAnimator {
        // Each drop lasts 3500 to 5499 ms, so drops fall at differing speeds.
        val duration = 3500 + Random().nextInt(2000)
        Logger2.instance.log(TAG,"随机数是 $duration")
        // Starts at a random x on the top edge (y 0) and ends at a random x on the bottom edge (y
        // mHeight), with the two getPoint results given to BezierEvaluator.
        val valueAnimator = ValueAnimator.ofObject(BezierEvaluator(getPoint(1), getPoint(2)), PointF(mRandom.nextInt(mWidth).toFloat(), 0f),
                PointF(mRandom.nextInt(mWidth).toFloat(), mHeight.toFloat()))
        valueAnimator.addUpdateListener(BezierListener(target))
        valueAnimator.addListener(AnimatorEndListener(target))
        valueAnimator.setTarget(target)
        valueAnimator.duration = duration.toLong()
        valueAnimator.interpolator = LinearInterpolator()
        return valueAnimator
    }

    /*
     * 收到下雨消息后添加一个飞机稿
     */
    private val mHandler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1 &&  !isStop){
                addPacket()
            }
        }
    }

    /**
     * 添加飞机稿
     */
    internal fun addPacket() {
        if (mDrawables.isNullOrEmpty()) return
        val tempView: UnifyImageView?
        if (mCacheQueue.isEmpty()) {
            Logger2.instance.log(TAG,"创建 图片view")
            tempView = UnifyImageView(context)
            // A new view gets a random image and its matching LayoutParams, plus a click listener;
            // reused views keep the listener set when they were created.
            val i = mRandom.nextInt(mDrawables?.size ?: 0)
            tempView.layoutParams = mParams!![i]
            tempView.setImageURI(mDrawables!![i])
            tempView.setOnClickListener {
                // 飞机稿点击跳转
                adsClick()
            }
        } else {
            Logger2.instance.log(TAG,"复用 图片view")
            // Recycled views come from AnimatorEndListener and get a freshly chosen image and
            // LayoutParams each time.
            tempView = mCacheQueue.poll() as UnifyImageView?
            val index = mRandom.nextInt(mDrawables?.size ?: 0)
            tempView?.layoutParams = mParams!![index]
            tempView?.setImageURI(mDrawables!![index])
        }

        addView(tempView)
        val valueAnimator = genBezierAnimator(tempView)
        valueAnimator.start()
    }
    /**
     * 雨滴动画结束
     */
    private inner class AnimatorEndListener(private val mTarget: View?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // Removing and queueing the view lets addPacket reuse it instead of building a new
            // UnifyImageView for every drop.
            removeView(mTarget)
            mCacheQueue.add(mTarget)
        }
    }

    /**
     * 动画定位时候用
     */
    private inner class BezierListener(private val mTarget: View?)
        : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            // Moves the view by setting x and y directly, so the layout position from LayoutParams
            // is overridden on every frame.
            val pointF = valueAnimator.animatedValue as PointF
            mTarget?.x = pointF.x
            mTarget?.y = pointF.y
        }
    }

    /**
     * 对外的接口
     * state:
     * STATE_COMPLETED 下雨完成
     * STATE_CLICK 点击
     */
    interface OnRedPacketListener{
        /**
         * time is 5000 for STATE_COMPLETED and 0 for STATE_CLICK.
         */
        fun animationState(state: Int, time: Long)
    }
    override fun onItemAttachOverOneSecond() {
        if (mAdsModel != null) {
            // Sends the layout's current size as strings with the show report.
            mAdsModel?.setWidth(width.toString())
            mAdsModel?.setHeight(height.toString())
            DQDAds.reportShow(mAdsModel)
        }
    }

    override fun onItemDetach(duration: Long) {
    }
}
