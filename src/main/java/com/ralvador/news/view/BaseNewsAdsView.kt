/*
 * Queues red-packet ads and plays them one at a time through a RedPacketsLayout child, dropping
 * expired or already-shown ads, and also shows video and subscript pop-up ads on demand.
 * showRedPackage turns each ad's max_age into an absolute expiry and starts the first rain.
 * Callbacks from the layout into animationState then post mRedRunnable every 5 seconds until the
 * queue is empty. onPause hides and stops the layout and sets mOnPause, which blocks further
 * rains; onResume clears the flag and restarts with a tab filter. mIsAnimate keeps a second rain
 * from starting while one is running.
 */
package com.ralvador.news.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.ui.homepop.NikeNewsVideoPopView
import com.ralvador.news.homepop.PopAdsManager
import com.ralvador.news.homepop.SubscriptPopView
import com.ralvador.news.homepop.VideoPopView
import com.ralvador.news.util.AdsTimeUtil
import com.ralvador.news.view.redpackage.RedPacketsLayout
import com.alvoro.core.StringUtils
import com.renvato.core.R

class BaseNewsAdsView : ConstraintLayout, RedPacketsLayout.OnRedPacketListener {
    /**
     * Pending red-packet ads. The head is what mRedRunnable plays next, and an ad leaves the list
     * as soon as it is started.
     */
    private val mAdsList: MutableList<AdsModel>
    private var redPacketsLayout: RedPacketsLayout? = null

    private var videoPopView: VideoPopView? = null
    private var nikeNewsVideoPopView: NikeNewsVideoPopView? = null
    private var subscriptPopView: SubscriptPopView? = null

    /**
     * Built the same way in every constructor. It plays the head of the queue only when the layout
     * has been found and the view is not paused; otherwise it removes its own pending posts.
     */
    private var mRedRunnable: Runnable
    private var mIsAnimate = false
    /**
     * Only onPause sets this and only onResume clears it, so onResume restarts nothing unless a
     * pause came first.
     */
    private var mOnPause = false

    constructor(context: Context?) : super(context!!) {
        mAdsList = ArrayList()
        mRedRunnable = object : Runnable {
            override fun run() {
                if (mAdsList.size > 0 && null != redPacketsLayout && !mOnPause) {
                    startRain(mAdsList[0])
                } else {
                    removeCallbacks(this)
                }
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        mAdsList = ArrayList()
        mRedRunnable = object : Runnable {
            override fun run() {
                if (mAdsList.size > 0 && null != redPacketsLayout && !mOnPause) {
                    startRain(mAdsList[0])
                } else {
                    removeCallbacks(this)
                }
            }
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        mAdsList = ArrayList()
        mRedRunnable = object : Runnable {
            override fun run() {
                if (mAdsList.size > 0 && null != redPacketsLayout && !mOnPause) {
                    startRain(mAdsList[0])
                } else {
                    removeCallbacks(this)
                }
            }
        }
    }

    /**
     * Appends without stamping an expiry or starting a rain; a null list throws because of the
     * non-null assertion.
     */
    fun addRedPackageAds(adsModels: List<AdsModel>?) {
        mAdsList.addAll(adsModels!!)
    }

    fun showRedPackage(adsModels: List<AdsModel>?) {
        if (adsModels == null || adsModels.isEmpty()) {
            return
        }
        for (adsModel in adsModels) {
            if (adsModel.ad_source != null) {
                // Converts a relative max_age to an absolute time. For example, a parsed value of
                // 0 falls back to 1,800,000 ms, so at time T the stored max_age becomes
                // T+1,800,000. Action "1" marks it as absolute, so the filter in startRain(String)
                // does not add the current time again.
                var timeLast = AdsTimeUtil.instance.parseMillis(adsModel.ad_source.max_age)
                if (timeLast <= 0) {
                    timeLast = 30L * 60 * 1000
                }
                timeLast += System.currentTimeMillis()
                adsModel.ad_source.setMax_age(timeLast.toString() + "")
                adsModel.ad_source.setAction("1")
            }
        }
        // Replaces any earlier queue rather than merging with it.
        mAdsList.clear()
        mAdsList.addAll(adsModels)
        // An empty id means no tab filter, so the first surviving ad plays.
        startRain("")
    }

    fun hasRedPackage(): Boolean {
        return mAdsList.isNotEmpty()
    }

    /**
     * Finds the layout lazily on the first call. The ad is flagged as shown and removed before the
     * post, so the next runnable sees the following ad. mIsAnimate is set inside the posted block,
     * just before the rain begins.
     */
    private fun startRain(adsModel: AdsModel?) {
        if (null == redPacketsLayout) {
            redPacketsLayout = findViewById(R.id.red_packet_layout)
            redPacketsLayout?.visibility = VISIBLE
            redPacketsLayout?.setOnRedPacketClickListener(this)
        }
        adsModel?.let {
            it.isLocal_is_show = true
            mAdsList.remove(it)
        }
        redPacketsLayout?.post {
            mIsAnimate = true
            redPacketsLayout?.startRain(adsModel, 1)
        }
    }

    /**
     * State 1 schedules the next ad 5000 ms later when ads remain and the view is not paused;
     * mIsAnimate stays true then. Otherwise, and on state 2, the flag is cleared and any pending
     * post is cancelled.
     */
    override fun animationState(state: Int, time: Long) {
        when (state) {
            1 -> if (mAdsList.size > 0 && !mOnPause) {
                postDelayed(mRedRunnable, 5000)
            } else {
                mIsAnimate = false
                removeCallbacks(mRedRunnable)
            }
            2 -> {
                mIsAnimate = false
                removeCallbacks(mRedRunnable)
            }
            else -> {}
        }
    }

    /**
     * Acts only when ads remain, the layout exists and a pause happened, so repeated calls do not
     * restart a running rain.
     */
    fun onResume(tabId: String) {
        if (mAdsList.isNotEmpty()) {
            if (null != redPacketsLayout && mOnPause) {
                mOnPause = false
                redPacketsLayout?.visibility = VISIBLE
                startRain(tabId)
            }
        }
    }

    /**
     * Filters the queue, then picks one ad. An ad whose action is empty gets the current time
     * added to its parsed max_age, so its expiry is measured from now. An ad stamped by
     * showRedPackage is removed once the current time passes its stored value.
     */
    private fun startRain(id: String?) {
        //过滤掉过程时间的红包
        val it: MutableIterator<AdsModel> = mAdsList.iterator()
        while (it.hasNext()) {
            val current = System.currentTimeMillis()
            val ads = it.next()
            if (ads?.ad_source != null) {
                var endTime = AdsTimeUtil.instance.parseMillis(ads.ad_source?.max_age)
                if (StringUtils.instance.isEmpty(ads.ad_source?.action)) {
                    endTime += System.currentTimeMillis()
                }
                if (current > endTime || ads.isLocal_is_show) {
                    it.remove()
                }
            }
        }
        // Nothing starts while a rain is running or after every ad has been filtered out.
        if (mAdsList.isEmpty() || mIsAnimate) {
            return
        }
        var adsModel: AdsModel? = null
        // With an id, the first ad whose tab_id is empty or equal to it is chosen. If none
        // matches, nothing plays and the queue is kept for a later call.
        if (!TextUtils.isEmpty(id)) {
            for (model in mAdsList) {
                if (model?.ad_source != null) {
                    if (TextUtils.isEmpty(model.ad_source?.tab_id) || TextUtils.equals(id, model.ad_source!!.tab_id)) {
                        adsModel = model
                        break
                    }
                }
            }
            if (adsModel == null) {
                return
            }
        } else {
            // without a tab id the first red packet is shown
            adsModel = mAdsList[0]
        }
        adsModel?.let {
            startRain(it)
        }
    }

    /**
     * Runs once per visible period. The flag it sets makes both mRedRunnable and animationState
     * stop scheduling further rains.
     */
    fun onPause() {
        if (null != redPacketsLayout && redPacketsLayout?.visibility != GONE && !mOnPause) {
            redPacketsLayout?.visibility = GONE
            redPacketsLayout?.stopRain(true)
            redPacketsLayout?.cancel()
            mOnPause = true
        }
    }

    /**
     * Writes this view's current pixel size into the model as strings, then reports the show. The
     * two popup ad types share the ViewStub video view, the upglide type uses a direct child, and
     * other types are ignored. When the pop invokes its callback, adsModel, if given, is shown as
     * a subscript pop.
     */
    fun showPopAds (activity: Activity?, model: AdsModel, adsModel: AdsModel?) {
        model.width = width.toString()
        model.height = height.toString()
        when {
            TextUtils.equals("moving_popup", model.ad_type) or TextUtils.equals("video_popup", model.ad_type) -> {
                if (videoPopView == null) {
                    videoPopView = (findViewById<View>(R.id.view_pop_video_view) as ViewStub).inflate() as VideoPopView
                }
                videoPopView?.setData(model) {
                    adsModel?.let {
                        showSubscriptPopView(activity, it)
                    }
                }
                videoPopView?.showPop()
                model.width = width.toString()
                model.height = height.toString()
                DQDAds.reportShow(model)
            }
            TextUtils.equals("video_popup_upglide", model.ad_type) -> {
                if (nikeNewsVideoPopView == null) {
                    nikeNewsVideoPopView = findViewById(R.id.nike_news_video_view)
                }
                nikeNewsVideoPopView?.updateView(model) {
                    adsModel?.let {
                        showSubscriptPopView(activity, it)
                    }
                }
                nikeNewsVideoPopView?.visibility = VISIBLE
                model.width = width.toString()
                model.height = height.toString()
                DQDAds.reportShow(model)
            }
            else -> {}
        }
    }

    /**
     * 弹出的组合广告类型
     */
    fun showSubscriptPopView(activity: Activity?, model: AdsModel) {
        // The stub is inflated only once, because after inflation its id no longer finds a
        // ViewStub. The listener ignores every event.
        if (subscriptPopView == null) {
            subscriptPopView = (findViewById<View>(R.id.view_subscript) as ViewStub).inflate() as SubscriptPopView
        }
        subscriptPopView?.setData(model, activity, object : PopAdsManager.SubscriptPopListener {
            override fun onShow(show: Boolean) {}
            override fun onPopVideoShow(model: AdsModel?) {}
            override fun onCancel() {}
        })
        subscriptPopView?.showPop()
        model.width = width.toString()
        model.height = height.toString()
        DQDAds.reportShow(model)
    }

    /**
     * Only hides the view; it does not reset its data or report anything.
     */
    fun hideSubscriptPopView() {
        if (subscriptPopView != null && View.VISIBLE == subscriptPopView?.visibility) {
            subscriptPopView?.visibility = GONE
        }
    }

}
