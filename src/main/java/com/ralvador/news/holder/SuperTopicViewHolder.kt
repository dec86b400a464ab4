/*
 * Holds a SuperTopicView2 row in the news list and serves the list as a video holder. bindData
 * defers its work with post, reports a show event once through the shared NewsListAdapter.isShown
 * flag, then sets up the view with a callback that switches the row between model.height and
 * model.minHeight. The video methods delegate to the view: play acts only when the view has video
 * and is VISIBLE, and it then copies the view's mute state to VideoPlayerManager.
 */
package com.ralvador.news.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.EventReporter
import com.ralvador.news.AppPage
import com.ralvador.news.adapter.NewsListAdapter
import com.ralvador.news.model.SuperTopicModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.video.AutoPlayConfig
import com.ralvador.news.view.SuperTopicView2
import com.ralvador.news.viewmodel.NewsViewModel
import com.ralvador.videolib.play.VideoPlayerManager
import com.alvoro.core.Logger2

class SuperTopicViewHolder(
    private val mView: SuperTopicView2, private val autoPlay: AutoPlayConfig
) : RecyclerView.ViewHolder(mView),
    NewsViewHolders.VideoHolder {

    /**
     * Null until the first height callback; after that it keeps the last applied expanded state
     * across rebinds of this holder.
     */
    private var lastExpanded: Boolean? = null

    private fun setItemHeight(height: Int) {
        val lp = mView.layoutParams as RecyclerView.LayoutParams
        lp.width = RecyclerView.LayoutParams.MATCH_PARENT
        lp.height = height
        mView.layoutParams = lp
    }

    fun bindData(
        activity: Activity,
        model: SuperTopicModel?,
        mStatPage: AppPage?,
        update: Boolean,
        viewModel: NewsViewModel?
    ) {
        // The block runs later on the UI thread through the view's message queue, not during the
        // bind call itself.
        mView.post {
            // isShown is a flag on NewsListAdapter shared by every holder, so the event is
            // reported once until other code resets it.
            if (!NewsListAdapter.isShown) {
                Logger2.log(TAG, "[bind] 超级话题展示打点")
                EventReporter.report(
                    "show_click_rate", "super_topic", "show", "", model?.id, 0L, null
                )
                NewsListAdapter.isShown = true
            }
            mView.setupViews(model, mStatPage, activity, autoPlay, update, viewModel) {
                // 回调进行高度更新
                Logger2.log(
                    TAG,
                    "[bind] 超级话题设置高度 : ${model?.height} 最小高度: ${model?.minHeight} & it: $it"
                )
                // The height changes only when the expanded flag differs from the last one
                // applied, which avoids repeated layout updates.
                if (lastExpanded == null || lastExpanded != it) {
                    // Example: it=true with height 600 gives 600, it=false with minHeight 200
                    // gives 200, and a null model gives 0.
                    val height = if (it) model?.height ?: 0 else model?.minHeight ?: 0
                    setItemHeight(height)
                    lastExpanded = it
                } else Logger2.log(
                    TAG, "[bind] 不满足更新高度"
                )
            }
        }
    }


    override fun getVideoBox(): ViewGroup? {
        return mView.getVideoViewBox()
    }

    override fun getVideoPlayer(): ViewGroup? {
        // Returns null when the view has no video.
        return if (hasVideo()) mView.getVideoView()?.getSuperContainerHolder() else null
    }

    /**
     * Always false, and setMyAds ignores its argument.
     */
    override fun isMyAds(): Boolean {
        return false
    }

    override fun setMyAds(value: Boolean) {

    }

    fun destroyView() {
        mView.onDestroy()
    }

    fun isDanmuEnabled(): Boolean {
        return mView.danmuEnable()
    }


    companion object {
        const val TAG = "SuperTopicViewHolder"
    }

    /**
     * Always true, whatever item is passed.
     */
    override fun isVideoMode(item: NewsGsonModel?): Boolean {
        Logger2.log(TAG, "[isVideoMode]")
        return true
    }

    override fun autoPlay(): Boolean {
        return true
    }

    fun getAutoPlay() = autoPlay

    fun getView() = mView

    fun updateModel(model: SuperTopicModel?) {
        model ?: return
        mView.updateSuperTopic(model)
    }

    fun hasVideo(): Boolean = mView.hasVideoView()

    override fun play(
        item: NewsGsonModel?, autoPlay: AutoPlayConfig?, pos: Int, judge4g: Boolean
    ) {
        // 需要判断 VISIBLE 
        Logger2.log(
            TAG, "[play] 静音开关是否打开？ ${mView.isMute()} & visible: ${mView.visibility}"
        )
        // Nothing plays unless the view has video and is VISIBLE; a paused video resumes,
        // otherwise playback starts.
        if (!hasVideo() || mView.visibility != View.VISIBLE) {
            return
        }
        if (mView.isVideoPause()) {
            mView.onVideoResume()
        } else {
            mView.onVideoPlay()

        }
        VideoPlayerManager.instance.setMute(this.mView.isMute())
    }

    /**
     * Only logs the value; the mute state is applied in play.
     */
    override fun updateMuteStatus(mute: Boolean) {
        Logger2.log(TAG, "[updateMuteStatus] mute: ${mute}")
    }
}
