/*
 * Shows a horizontally paging banner of news items and ads that moves to the next page by itself
 * every three seconds. setData keeps the raw list and setChildViewData builds one page per
 * non-null model. setViewPagerAdapter then creates or refreshes the adapter and schedules
 * mRunnable on mHandler, which advances a page and reposts itself while mLooping holds. Touches on
 * the pager cancel the loop, ask the OnInterceptListener to intercept and re-arm the loop on
 * release; onShow, onHide and detaching also start or stop it. Selecting a page reports ad
 * exposure or a banner impression, and tapping opens the item's url or ad link.
 */
package com.ralvador.top.view

import analytics.EventReporter
import analytics.Events
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsFeedbackModel
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.ads.sdk.model.AdsRequestModel
import com.ralvador.core.CoreApp
import com.ralvador.core.view.CirclePageIndicator
import com.ralvador.core.view.FootballViewPager
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.EventTrackingUtil
import com.ralvador.news.util.NewsNavigator
import com.ralvador.news.view.BasePagerAdapter
import com.ralvador.news.view.UnifyImageView
import com.alvoro.core.StringUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.renvato.core.R
import com.umeng.analytics.MobclickAgent
import router.SchemeRouter
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ClickableViewAccessibility")
/**轮播图**/
class CommonGalleryView : FrameLayout, View.OnTouchListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Looked up in onFinishInflate; setData and setViewPagerAdapter dereference it with !!, so
     * they need inflation to have finished first.
     */
    private var mViewPager: FootballViewPager? = null
    private var mIndicator: CirclePageIndicator? = null
    /**
     * Created on the first setViewPagerAdapter call and kept afterwards; later calls only swap its
     * page list.
     */
    private var mPagerAdapter: BasePagerAdapter? = null
    private var mTabId: Long = 0
    private val mHandler: Handler = Handler()
    /**
     * Delay between automatic advances, and also the first delay after new data, a touch release
     * or onShow.
     */
    private val delayMillis: Long = 3000
    /**
     * Read by mRunnable before advancing and again before reposting; onHide and detach clear it,
     * onShow and attach set it.
     */
    private val mLooping: AtomicBoolean = AtomicBoolean(true)
    /**
     * True from the first DOWN or MOVE on the pager until UP or CANCEL, so onTouch notifies the
     * listener once per gesture and onPageScrollStateChanged forwards only during a drag.
     */
    private val mTouchEvent: AtomicBoolean = AtomicBoolean(false)
    /**
     * Last touch position in this view's coordinates, written in dispatchTouchEvent and passed to
     * DQDAds.reportClick.
     */
    private val mPoint: Point = Point()

    /**
     * May hold nulls; pages exist only for non-null entries, so a page index and a list index
     * differ whenever nulls are present.
     */
    private var data: List<NewsGsonModel?>? = null
    /**
     * Kept so the ad feedback built in setupToolbarChildViews can carry the request's source and
     * type.
     */
    private var mAdsRequestModel: AdsRequestModel? = null

    /**
     * A null context fails here through !!, since FrameLayout needs a non-null one.
     */
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)

    private var listener: OnInterceptListener? = null

    fun setViewPagerInterceptTouchEventListener(listener: OnInterceptListener?) {
        this.listener = listener
    }

    fun setTabId(tabId: Long) {
        this.mTabId = tabId
    }

    fun setViewPagerAdapter(mPagerModels: LinkedList<BasePagerAdapter.PagerModel>?) {
        if (mPagerAdapter == null) {
            mPagerAdapter = BasePagerAdapter(mPagerModels)
            // The offscreen limit equals the page count, so the pager keeps every page built
            // instead of destroying distant ones.
            mViewPager!!.offscreenPageLimit = StringUtils.sizeOf(mPagerModels)
            mViewPager!!.adapter = mPagerAdapter
            mViewPager!!.addOnPageChangeListener(mPagerAdapter!!)
            mIndicator!!.setViewPager(mViewPager!!)
        } else {
            // The indicator is re-laid out so its dots follow the new page count.
            mPagerAdapter!!.childViews = mPagerModels
            mPagerAdapter!!.notifyDataSetChanged()
            mIndicator!!.requestLayout()
        }
        // Every data update goes back to the first page.
        mViewPager!!.currentItem = 0
        // drop any pending loop so repeated data updates don't start a second one
        mHandler.removeCallbacks(mRunnable)
        // With three pages the loop starts three seconds later; with none, nothing is scheduled.
        if (mPagerAdapter!!.count > 0) {
            mHandler.postDelayed(mRunnable, delayMillis)
        } else {
            mHandler.removeCallbacks(mRunnable)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only forwards while a finger is down: a non-idle state asks the listener to intercept,
        // and idle passes mTouchEvent, which the guard has just read as true.
        if (listener != null && mTouchEvent.get()) {
            listener!!.onIntercept(if (state != ViewPager.SCROLL_STATE_IDLE) true else mTouchEvent.get())
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        dealSelected(position)
    }

    /**
     * Wraps from the last page to 0: with 4 pages, item 3 goes to 0 and item 1 to 2. A missing
     * pager or adapter, or a count of 0, ends the chain until another call posts it again.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mLooping.get() && mViewPager != null && mPagerAdapter != null && mPagerAdapter!!.count != 0) {
                var position = mViewPager!!.currentItem
                position = if (position >= mPagerAdapter!!.count - 1) 0 else position + 1
                mViewPager!!.setCurrentItem(position, true)
                if (mLooping.get()) {
                    mHandler.postDelayed(this, delayMillis)
                } else {
                    mHandler.removeCallbacks(this)
                }
            } else {
                mHandler.removeCallbacks(this)
            }
        }
    }

    /**
     * Reports exposure of the selected page. Page positions index into the non-null entries of
     * data, since setChildViewData skips null ones.
     */
    private fun dealSelected(position: Int) {
        // A position outside the adapter's count or a missing page entry ends the report without
        // doing anything.
        if (position < mPagerAdapter!!.count && position >= 0 && mPagerAdapter!!.childViews != null && !mPagerAdapter!!.childViews!!.isEmpty() && mPagerAdapter!!.childViews!![position] != null) {
            val pager = mPagerAdapter!!.childViews!![position]
            if (pager != null && pager.imageView != null) {
                val imageView: SimpleDraweeView? = pager.imageView
                if (imageView?.layoutParams != null) {
                    // Setting the same params again makes the image view request a new layout.
                    imageView.setLayoutParams(imageView.layoutParams)
                }
                // Compares against the raw size including nulls, while the lookup below skips
                // nulls: with data [a, null, b], page 1 resolves to b.
                if (position >= data!!.size) {
                    return
                }
                val model: NewsGsonModel? = data!!.filterNotNull().getOrNull(position)
                if (model?.mAdsModel != null) {
                    // The size reported with the ad is this banner's current size in pixels, not
                    // the image's.
                    model.mAdsModel!!.width = width.toString()
                    model.mAdsModel!!.height = height.toString()
                    DQDAds.reportExposure(model.mAdsModel)
                } else if (model != null) {
                    EventTrackingUtil.onBannerShown(model.id.toString(), position)
                }
            }
        }
    }

    fun onShow() {
        // More than half the banner above its parent's top counts as hidden: with height 300 and
        // top -200, -200 < -150, so the loop stops instead of restarting.
        if (top < -height/2) {
            onHide()
            return
        }
        mLooping.set(true)
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, delayMillis)
    }

    fun onHide() {
        mLooping.set(false)
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onAttachedToWindow() {
        // Attaching only re-enables the flag; nothing is posted until setViewPagerAdapter, onShow
        // or a touch release.
        mLooping.set(true)
        super.onAttachedToWindow()

    }

    override fun onDetachedFromWindow() {
        // Stops the loop so the handler does not keep paging a view that has left the window.
        mLooping.set(false)
        mHandler.removeCallbacks(mRunnable)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        mViewPager = findViewById<View>(R.id.base_news_headlines_view_container) as FootballViewPager?
        if (mViewPager != null) {
            // The pager's touches go to onTouch, which returns false so the pager still scrolls;
            // both pager and indicator report page changes to this view.
            mViewPager!!.setOnTouchListener(this)
        }
        if (mViewPager != null) {
            mViewPager!!.setOnPageChangeListener(this)
        }
        mIndicator = findViewById<View>(R.id.base_news_page_indicator) as CirclePageIndicator?
        if (mIndicator != null) {
            mIndicator!!.setOnPageChangeListener(this)
        }
        super.onFinishInflate()
    }

    fun setData(data: List<NewsGsonModel?>?, adsModel: AdsRequestModel?) {
        this.data = data
        mAdsRequestModel = adsModel
        setChildViewData()
    }

    /**
     * Rebuilding inflates fresh page views each time, and an empty or null list yields an empty
     * adapter, which stops the loop.
     */
    private fun setChildViewData() {
        val modelLists: LinkedList<BasePagerAdapter.PagerModel> = LinkedList<BasePagerAdapter.PagerModel>()
        if (data != null && !data!!.isEmpty()) {
            for (i in 0 until data!!.size) {
                val model: NewsGsonModel? = data!![i]
                if (model != null) {
                    val childView: View = LayoutInflater.from(getContext()).inflate(R.layout.base_news_headlines_item_layout, null as ViewGroup?)
                    val pagerModel: GalleryPageModel = GalleryPageModel()
                    pagerModel.setChildView(childView)
                    pagerModel.setImageView(childView.findViewById<View>(R.id.news_headlines_item_titlepager) as UnifyImageView)
                    if (pagerModel.imageView != null) {
                        // The id is the raw list index i, not the page index: data [a, null, b]
                        // gives ids 0 and 2, which onClick later uses as v.id + 1 in the analytics
                        // event name.
                        pagerModel.imageView!!.id = i
                    }
                    setupToolbarChildViews(pagerModel, model)
                    modelLists.add(pagerModel)
                }
            }
        }
        setViewPagerAdapter(modelLists)
    }

    private fun setupToolbarChildViews(pager: BasePagerAdapter.PagerModel, news: NewsGsonModel) {
        // Stays empty for every ad with no usable image, so setImgUrl gets an empty url and
        // GalleryPageModel.bindViews loads nothing.
        var url: String? = ""
        if (pager.imageView != null) {
            StringUtils.setRatioSize(pager.imageView, 27, 7, StringUtils.getScreenWidth() - StringUtils.dip2px(24f))
        }
        if (pager.imageView != null) {
            // The model stored as the tag is what onClick reads back to decide where the tap goes.
            pager.imageView!!.tag = news
        }
        if (pager.imageView != null) {
            pager.imageView!!.setOnClickListener(this)
        }
        val video: View? = pager.childView?.findViewById<View>(R.id.news_headlines_item_video_titlepager)
        if (video != null) {
            // The video badge shows only when channel is exactly "video".
            video.visibility = if ("video" == news.channel) VISIBLE else GONE
        }
        if (news.mAdsModel != null) {
            // An ad without ad_source gets a blank title and image, and DQDAds is sent feedback
            // built from the request's source and type plus the ad's request_id and position.
            if (news.mAdsModel!!.ad_source == null) {
                pager.setPageTitle("")
                pager.imageView?.setImageURI("")
                val feedbackModel: AdsFeedbackModel = AdsFeedbackModel(DQDAds.getRequestSource(mAdsRequestModel), DQDAds.getRequestType(mAdsRequestModel), news.mAdsModel!!.request_id, news.mAdsModel!!.position, 100005)
                DQDAds.sendFeedback(feedbackModel)
            } else {
                val adsSourceModel: AdsModel.AdSourceModel? = news.mAdsModel!!.ad_source
                if (TextUtils.isEmpty(adsSourceModel!!.title)) {
                    pager.setPageTitle("")
                } else {
                    val title: String?
                    if (TextUtils.isEmpty(adsSourceModel.label)) title = adsSourceModel.title else title = adsSourceModel.label + "：" + adsSourceModel.title
                    pager.setPageTitle(title)
                }
                // Only the first image is used; an empty list or an empty first pic sends the same
                // feedback as a missing ad_source.
                if (adsSourceModel.image != null && !adsSourceModel.image.isEmpty()) {
                    val sourceImageModel: AdsModel.AdSourceModel.ImageModel? = adsSourceModel.image[0]
                    if (sourceImageModel == null || TextUtils.isEmpty(sourceImageModel.pic)) {
                        pager.imageView?.setImageURI("")
                        val feedbackModel: AdsFeedbackModel = AdsFeedbackModel(DQDAds.getRequestSource(mAdsRequestModel), DQDAds.getRequestType(mAdsRequestModel), news.mAdsModel!!.request_id, news.mAdsModel!!.position, 100005)
                        DQDAds.sendFeedback(feedbackModel)
                    } else {
                        url = adsSourceModel.image[0]!!.pic
                    }
                } else {
                    pager.imageView?.setImageURI("")
                    val feedbackModel: AdsFeedbackModel = AdsFeedbackModel(DQDAds.getRequestSource(mAdsRequestModel), DQDAds.getRequestType(mAdsRequestModel), news.mAdsModel!!.request_id, news.mAdsModel!!.position, 100005)
                    DQDAds.sendFeedback(feedbackModel)
                }
            }
        } else {
            // Plain news uses its own title and thumb.
            pager.setPageTitle(news.title)
            url = news.thumb
        }
        pager.setImgUrl(url)
    }

    override fun onClick(v: View) {
        val news: NewsGsonModel?
        val tag: Any? = v.tag

        // Views whose tag is not a NewsGsonModel are ignored.
        news = if (tag is NewsGsonModel) tag else null

        if (news == null) {
            return
        }
        // Sent before the intent is resolved, so it fires even when the tap opens nothing.
        EventTrackingUtil.onBannerClick(news.id.toString() + "", mTabId.toString() + "", "article", "slide")
        val url: String? = news.url
        var intent: Intent? = null
        // A news url wins over an ad link; the ad click is reported with the touch point recorded
        // in dispatchTouchEvent.
        if (!TextUtils.isEmpty(url)) {
            intent = SchemeRouter.instance.getIntent(context, url)
        } else if (news.mAdsModel != null && news.mAdsModel!!.ad_source != null && !TextUtils.isEmpty(news.mAdsModel!!.ad_source.android_link)) {
            intent = DQDAds.createIntent(context, news.mAdsModel!!.ad_source.android_link, news.mAdsModel)
            DQDAds.reportClick(news.mAdsModel, mPoint)
        }

        if (intent == null) {
            return
        }
        context.startActivity(intent)
        // Marks the item read unless the launched intent carries scheme_msg_read set to true.
        if (!intent.getBooleanExtra("scheme_msg_read", false)) NewsNavigator.markRead(context, news.id)
        //友盟统计
        MobclickAgent.onEvent(CoreApp.getAppContext(), "main_news_banner_click_" + (v.id + 1))
        EventReporter.report(Events.load(context).type().setValue(("flashimage")).url(url).extra(null))
    }

    interface OnInterceptListener {
        fun onIntercept(intercept: Boolean)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The mTouchEvent check makes only the first DOWN or MOVE of a gesture stop the loop and
        // ask for interception.
        if ((event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) && !mTouchEvent.get()) {
            mHandler.removeCallbacks(mRunnable)
            mTouchEvent.set(true)
            if (listener != null) listener!!.onIntercept(true)
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Release hands touches back and restarts the loop after a full delayMillis, not after
            // what remained of the last one.
            listener?.onIntercept(false)
            mHandler.removeCallbacks(mRunnable)
            mHandler.postDelayed(mRunnable, delayMillis)
            mTouchEvent.set(false)
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Recorded before dispatch, so a click handled while this UP is dispatched reads the tap's
        // own position.
        mPoint.x = ev.x.toInt()
        mPoint.y = ev.y.toInt()
        return super.dispatchTouchEvent(ev)
    }
}
