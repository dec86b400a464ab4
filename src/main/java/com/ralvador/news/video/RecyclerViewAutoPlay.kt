/*
 * Drives video autoplay for a RecyclerView of news items. At construction it records the list's
 * top edge on screen and takes the screen height as the bottom edge. While scrolling,
 * autoStopVideo stops the current video once it leaves that band. When scrolling settles,
 * autoPlay2 picks the most visible video item and starts it. Three kinds of item count as video:
 * an AdsContainerView whose isVideo is set, an item view that is a VideoContainer, and a holder
 * implementing NewsViewHolders.VideoInterface. playPosition() is shared between both paths, with
 * -1 meaning nothing plays.
 */
package com.ralvador.news.video

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ralvador.ads.sdk.ui.DqdADVideoView
import com.ralvador.core.CoreApp
import com.ralvador.news.adapter.ItemGetter
import com.ralvador.news.holder.NewsViewHolders
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.view.AdsContainerView
import com.ralvador.videolib.play.VideoPlayerManager
import com.ralvador.videolib.utils.ScreenUtils
import com.renrebex.video.JZVideoPlayer
import player.VideoContainer
import com.alvoro.core.Logger2

/**
 * UI 自动播放实现 RecyclerView
 */
class RecyclerViewAutoPlay(private val mRecycler: RecyclerView?, private val mAdapter: RecyclerView.Adapter<*>, private val mItemGetter: ItemGetter<NewsGsonModel>) : BaseAutoPlay() {

    companion object {
        val TAG: String = RecyclerViewAutoPlay::class.java.simpleName
    }

    /**
     * Listeners are attached at construction, so a null mRecycler leaves this object registering
     * nothing.
     */
    init {
        setupListeners()
    }


    /**
     * Returns null when no attached holder has this adapter position, for example after scrolling
     * off screen or after playPosition was reset.
     */
    private fun getItemHolder(position: Int): RecyclerView.ViewHolder? {
        Logger2.log(TAG, "RecyclerViewAutoPlay::getItemHolder = " + position)
        return mRecycler?.findViewHolderForAdapterPosition(position)
    }

    private fun setupListeners() {
        // The bottom edge is the full screen height and is never updated from the list's own size.
        updateBottomEdge(ScreenUtils.getScreenHeight(CoreApp.appContext()))
        // This is a one-shot listener: it removes itself after the first layout, so topEdge stays
        // at the list's screen y from that moment.
        mRecycler?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                mRecycler.getLocationOnScreen(location)
                updateTopEdge(location[1])
                mRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // 设置 RecyclerView 滑动监听
        mRecycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Each scroll step passes its dy so autoStopVideo can tell real motion from a
                // zero-delta callback.
                autoStopVideo(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Logger2.log(TAG, "onScrollStateChanged newState = $newState")
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Playback is chosen only when scrolling becomes idle, not on every step of a
                    // drag or fling.
                    autoPlay2()
                }
            }
        })
    }

    override fun autoStopVideo(dy: Int) {
        // If the playing item has no attached holder, nothing is stopped here.
        val tempHolder = getItemHolder(playPosition().get()) ?: return
        var videoView: View? = null
        // type records how the video was found: 1 for a VideoContainer, 2 for a VideoInterface
        // box, 0 when no video view was found.
        var type = 0
        // 广告等容器是视频
        if (tempHolder.itemView is AdsContainerView
                && (tempHolder.itemView as AdsContainerView).isVideo) {
            val adVideoView = (tempHolder.itemView as AdsContainerView).videoView
            val object1 = adVideoView?.tag
            if (adVideoView !is VideoContainer) {
                if (object1 is NewsViewHolders.VideoInterface) {
                    videoView = object1.videoBox
                    type = 2
                }
            } else {
                videoView = adVideoView.videoView
                type = 1
            }
        } else {//普通视频容器
            if (tempHolder.itemView !is VideoContainer) {
                if (tempHolder is NewsViewHolders.VideoInterface) {
                    videoView = tempHolder.videoBox
                    type = 2
                }
            } else {
                videoView = (tempHolder.itemView as VideoContainer).videoView
                type = 1
            }
        }
        // Example: with topEdge 200, a 300-high video at y 150 gives 150-200+300 = 250 visible,
        // while at y -150 it gives -50. With bottomEdge 1920, a video at y 1800 gives 120.
        var itemVisibleRectHeight = 0
        if (videoView != null) {
            val location = IntArray(2)
            videoView.getLocationOnScreen(location)
            val videoHeight = videoView.height//视频高
            if (location[1] <= topEdge()) {//当前视频的y坐标 以小于顶部栏
                itemVisibleRectHeight = location[1] - topEdge() + videoHeight
            } else if (location[1] + videoHeight >= bottomEdge()) {//当前视频+高度已经超过底部栏
                itemVisibleRectHeight = bottomEdge() - location[1]
            } else {
                itemVisibleRectHeight = videoHeight
            }
            Logger2.log(TAG, "OnScrollListener::onScrolled stop before " + "itemVisibleRectHeight = " + itemVisibleRectHeight + " mPlayPosition = " + playPosition().get() + " dy = " + dy)
        }

        //如果当前播放的视频已经不在屏幕上,那么停止播放
        if (playPosition().get() >= 0 && itemVisibleRectHeight <= 0 && dy != 0) {
            Logger2.log(TAG, "OnScrollListener::onScrolled stop itemVisibleRectHeight = " + itemVisibleRectHeight)
            when (type) {
                1 -> {
                    JZVideoPlayer.resetAll()
                    VideoPlayerManager.getInstance().reset()
                }
                2 -> {
                    JZVideoPlayer.resetAll()
                    VideoPlayerManager.getInstance().pause()
                }
                else -> {
                    VideoPlayerManager.getInstance().stop()
                }
            }
            // Clearing the position lets the next autoPlay2 choose freely instead of comparing
            // against a video that was stopped.
            playPosition().reset()
        }
    }


    override fun notifyItemChanged(position: Int) {
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Global and config switches can veto autoplay before any measuring is done.
     */
    override fun autoPlay2() {
        if (ApiConfig.isAutoPlayDisabled()) {
            return
        }
        if (autoPlayConfig()?.enable() == false) {
            return
        }
        if (mRecycler == null) {
            return
        }
        val layoutManager = mRecycler.layoutManager
        var firstVisibleItem = -1
        var lastVisibleItem = -1
        // For a staggered grid only the first span's values are used, and the last item is the
        // last completely visible one rather than the last partly visible one.
        if (layoutManager is StaggeredGridLayoutManager) {
            val firstPosition1 = layoutManager.findFirstVisibleItemPositions(null)
            val lastVisibleItem1 = layoutManager.findLastCompletelyVisibleItemPositions(null)
            firstVisibleItem = firstPosition1[0]
            lastVisibleItem = lastVisibleItem1[0]
        }
        if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        }
        val count = lastVisibleItem - firstVisibleItem + 1
        // A negative count happens, for example, when the staggered grid reports -1 for the last
        // completely visible item while the first is 5.
        if (count < 0) {
            return
        }

        val percent = FloatArray(count)
        // j is the offset i - firstVisibleItem and is advanced on every path, so percent[j] always
        // belongs to item i.
        var j = 0
        val p = AppSettings.isMuted()
        var maxPercentItem = -1
        for (i in firstVisibleItem..lastVisibleItem) {
            if (mRecycler.findViewHolderForAdapterPosition(i) == null) {
                j++
                continue
            }

            // 计算 item 在列表中的可见占比
            val itemView = mRecycler.findViewHolderForAdapterPosition(i)?.itemView
            val location = IntArray(2)
            val location1 = IntArray(2)
            itemView?.getLocationOnScreen(location)
            mRecycler.getLocationOnScreen(location1)
            // Example: a 400-high item whose top is 100 above the list scores (400-100)*100/400 =
            // 75. In a 1000-high list, an item starting at 800 scores (1000-800)*100/400 = 50.
            if (location[1] - location1[1] < 0) {
                percent[j] = if (itemView == null) 0f else ((itemView.height + (location[1] - location1[1])) * 100.0f / itemView.height)
            } else if (itemView != null && location[1] - location1[1] + itemView.height < mRecycler.height) {
                percent[j] = (100.0f)
            } else {
                percent[j] = if (itemView == null) 0f else ((mRecycler.height - (location[1] - location1[1])) * 100.0f / itemView.height)
            }

            // 只有视频类的 item 参与比较
            if (!(itemView is AdsContainerView && itemView.isVideo) && itemView !is VideoContainer) {
                if (mRecycler.findViewHolderForAdapterPosition(i) !is NewsViewHolders.VideoInterface) {
                    j++
                    continue
                }
                (mRecycler.findViewHolderForAdapterPosition(i) as NewsViewHolders.VideoInterface?)?.updateMuteStatus(p)
                if ((mRecycler.findViewHolderForAdapterPosition(i) as NewsViewHolders.VideoInterface?)?.isVideoMode(mItemGetter.getItem(i)) == false) {
                    j++
                    continue
                }
            }

            //初始
            if (maxPercentItem == -1) {
                maxPercentItem = i
            }

            //选择占比最大的item
            if (percent[j] > percent[maxPercentItem - firstVisibleItem]) {
                maxPercentItem = i
            }
            j++
        }

        if (maxPercentItem == -1) {
            return
        }
        // These bounds checks keep the percent lookups below in range. When the playing item is
        // outside the visible range, autoPlay2 leaves it alone and stopping is left to
        // autoStopVideo.
        if (playPosition().get() != -1 && (playPosition().get() - firstVisibleItem >= percent.size || playPosition().get() - firstVisibleItem < 0)) {
            return
        }
        if (playPosition().get() != -1 && (maxPercentItem - firstVisibleItem >= percent.size || maxPercentItem - firstVisibleItem < 0)) {
            return
        }
        //正在播放的占比不小于最大占比时保持不变
        if (playPosition().get() != -1 && percent[playPosition().get() - firstVisibleItem] >= percent[maxPercentItem - firstVisibleItem]) {
            return
        }
        var videoView: View? = null

        val maxPercent = mRecycler.findViewHolderForAdapterPosition(maxPercentItem)
        val itemView = maxPercent?.itemView
        var videoHolder: NewsViewHolders.VideoInterface? = null
        if (itemView is AdsContainerView && itemView.isVideo) {
            videoHolder = null
            videoView = itemView.videoView
        } else if (itemView is VideoContainer) {
            videoView = itemView.videoView
            videoHolder = null
        } else if (maxPercent is NewsViewHolders.VideoInterface) {
            // Only holder-based videos check AppSettings.canAutoPlay; ad and VideoContainer items
            // skip this check.
            if (!AppSettings.canAutoPlay(CoreApp.appContext())) {
                return
            }
            videoView = maxPercent.videoPlayer
            videoHolder = maxPercent
        }

        if (videoView != null) {
            val surfaceRect1 = Rect()
            videoView.getLocalVisibleRect(surfaceRect1)// 显示在本地屏幕的区域
            val itemVisibleRectHeight = videoView.height//视频高
            //视频 最大可显示区域的高度要有高度的 3/4 才能开始播放
            if (surfaceRect1.bottom - surfaceRect1.top < itemVisibleRectHeight / 4 * 3) {
                return
            }
            if (itemView is AdsContainerView && itemView.isVideo) {
                // The position is set before the network check, so the item counts as playing even
                // when doPlay or play is not called.
                playPosition().set(maxPercentItem)
                val adVideoView = itemView.videoView
                if (adVideoView is VideoContainer) {
                    // The player is started only when NetworkUtils.getNetworkType returns 0.
                    if (NetworkUtils.getNetworkType(itemView.context) == 0) {
                        adVideoView.doPlay()
                    }
                } else if (adVideoView is DqdADVideoView) {
                    if (NetworkUtils.getNetworkType(itemView.context) == 0) {
                        adVideoView.play()
                    }
                } else {
                    val videoHolder = adVideoView?.tag
                    if (videoHolder is NewsViewHolders.VideoInterface) {
                        // A config that turns off video autoplay can be overridden by a holder
                        // whose autoPlay() returns true.
                        if (autoPlayConfig()?.videoAutoPlay() == false && videoHolder.autoPlay().not()) {
                            return
                        }

                        val newsGsonModel = itemView.newsGsonModel
                        // The last argument is true only when the network type is 1 and
                        // AppUtils.isMobilePlayAllowed() is false.
                        videoHolder.play(newsGsonModel, this, maxPercentItem, NetworkUtils.getNetworkType(itemView.context) == 1 && !AppUtils.isMobilePlayAllowed())
                        // JZVideoPlayer.resetAll runs after the holder starts playing, on this
                        // path and on the plain holder path below.
                        JZVideoPlayer.resetAll()
                    }
                }
            } else if (itemView is VideoContainer) {
                playPosition().set(maxPercentItem)
                if (NetworkUtils.getNetworkType(itemView.context) == 0) {
                    itemView.doPlay()
                }
            } else if (videoHolder != null) {
                if (autoPlayConfig()?.videoAutoPlay() == false && videoHolder.autoPlay().not()) {
                    return
                }
                // Plain holders take their model from mItemGetter, and the last argument to play
                // is always true.
                val newsGsonModel = mItemGetter.getItem(maxPercentItem)
                playPosition().set(maxPercentItem)
                videoHolder.play(newsGsonModel, this, maxPercentItem, true)

                JZVideoPlayer.resetAll()
            }
        }
    }

    /**
     * Intentionally empty: scrolling is handled by the RecyclerView listener registered in
     * setupListeners.
     */
    override fun onScroll(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }
}
