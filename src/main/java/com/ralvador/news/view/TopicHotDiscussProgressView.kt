/*
 * Shows a two-sided vote bar whose progress is the first option's stat, clamped to 15–85, with an
 * icon centred over the split point. setupView sets the bar at once and registers a progress
 * listener, while updateVoteWithPayload animates the bar from 50 to the new value. Both paths end
 * in updateImageViewPosition, which moves the icon after layout. voteAnimatorSet is the only state
 * kept between calls, so each new vote animation cancels the one before it.
 */
package com.ralvador.news.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.ext.setVisible
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.VoteOptionsModel
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.alvoro.core.Logger2
import com.alvoro.core.StringUtils
import com.renvato.core.databinding.ViewTopicHotDiscussVoteProgressBinding

/**
 * 话题热议投票进度条展示View
 */
class TopicHotDiscussProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private const val TAG = "TopicHotDiscussProgressView"
    }

    /**
     * Set in init and used by every method to reach the bar, the icon and the two side containers.
     */
    private var _binding: ViewTopicHotDiscussVoteProgressBinding? = null

    /**
     * Kept so that startVoteAnimation can cancel an animation that is still running before it
     * starts the next one.
     */
    private var voteAnimatorSet: AnimatorSet? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // The binding is inflated without a parent and then added with addView, so its root needs
        // layout params set first.
        _binding = ViewTopicHotDiscussVoteProgressBinding.inflate(LayoutInflater.from(context))
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        _binding?.root?.layoutParams = layoutParams
        addView(_binding?.root)
    }

    /**
     * 根据投票信息，设置投票信息显示
     */
    fun setupView(voteInfoModel: VoteInfoModel?, position: Int, viewModel: TopicNewsListViewModel?) {
        _binding?.setVoteInfo(voteInfoModel)
        // Both side containers follow is_vote, and a null model counts as not voted.
        val isClickEnable: Boolean = voteInfoModel != null && voteInfoModel.is_vote == true
        _binding?.leftContainer?.let { setVisible(it, isClickEnable) }
        val isClickEnable2: Boolean = voteInfoModel != null && voteInfoModel.is_vote == true
        _binding?.rightContainer?.let { setVisible(it, isClickEnable2) }
        _binding?.setItemIndex(position)
        _binding?.setViewModel(viewModel)
        // 设置进度条
        var stat = if (voteInfoModel != null && voteInfoModel.is_vote == true) {
            // When voted, this is the first option's stat, or 0 when options is missing or empty;
            // the clamp below then turns 0 into 15.
            voteInfoModel.options?.getOrNull(0)?.let { it.getStatInt() } ?: 0
        } else {
            50 // 未投票时两边各占一半
        }
        // Keeps the split between 15 and 85: 92 becomes 85, 3 becomes 15, and 50 is kept.
        if (stat > 85) {
            stat = 85
        } else if (stat < 15) {
            stat = 15
        }
        _binding?.progressBar?.progress = stat
        updateImageViewPosition(stat)
        // The listener is registered again on each bind and moves the icon whenever the bar
        // reports a progress change.
        _binding?.progressBar?.setOnProgressChangeListener(object : HorizontalProgressBar.OnProgressChangeListener {
            override fun onProgressChanged(progressBar: HorizontalProgressBar?, progress: Int, isMonitor: Boolean) {
                updateImageViewPosition(progress)
            }
        })
    }

    /**
     * 通过设置的Payload更新数据
     */
    fun updateVoteWithPayload(voteInfoModel: VoteInfoModel?) {
        // Returns only when options is present but empty; a null options list still continues and
        // animates with a null option.
        if (voteInfoModel?.options != null && voteInfoModel.options!!.isEmpty()) return
        _binding?.setVoteInfo(voteInfoModel)
        val isClickEnable: Boolean = voteInfoModel != null && voteInfoModel.is_vote == true
        _binding?.leftContainer?.let { setVisible(it, isClickEnable) }
        val isClickEnable2: Boolean = voteInfoModel != null && voteInfoModel.is_vote == true
        _binding?.rightContainer?.let { setVisible(it, isClickEnable2) }
        // get(0) cannot fail here because the empty-list case already returned above.
        startVoteAnimation(voteInfoModel?.options?.get(0))
    }

    /**
     * to begin animation of votetion
     */
    private fun startVoteAnimation(optionModel: VoteOptionsModel?) {
        Logger2.instance.log("TopicHotDiscussProgressView", "[startVoteAnimation]")
        // Cancels any earlier animation so two animators don't write progress at once, then resets
        // the bar to the 50/50 midpoint.
        voteAnimatorSet?.cancel()
        _binding?.progressBar?.progress = 50
        _binding?.progressBar?.clearAnimation()
        // 设置进度条
        var stat = optionModel?.getStatInt() ?: 0
        if (stat > 85) {
            stat = 85
        } else if (stat < 15) {
            stat = 15
        }
        val progressAnimator = ObjectAnimator.ofInt(_binding?.progressBar, "progress", 50, stat)
        // The duration scales with the raw, unclamped stat: 60.0 gives 600 ms, 92.0 gives 920 ms,
        // and a null option gives 0 ms.
        progressAnimator.setDuration((1000 * (optionModel?.stat ?: 0.0f) / 100).toLong())

        // 合并动画
        val animatorSet = AnimatorSet().apply {
            playTogether(progressAnimator)
        }
        animatorSet.start()
        voteAnimatorSet = animatorSet
    }

    /**
     * 更新ImageView的位置
     */
    private fun updateImageViewPosition(progress: Int) {
        // Runs on the icon's message queue, so the widths are read after layout rather than while
        // they may still be 0.
        _binding?.icon?.post(object : Runnable {
            override fun run() {
                val progressBarWidth: Int = _binding?.progressBar?.width ?: 0
                // 计算新的位置
                val newX: Int = (progressBarWidth * (progress.toFloat() / (_binding?.progressBar?.max ?: 1))).toInt()
                var imageViewWidth = _binding?.icon?.width ?: 0
                if (imageViewWidth <= 0) {
                    imageViewWidth = 180 // 宽度未测量时使用默认值
                }
                val params = _binding?.icon?.layoutParams as ConstraintLayout.LayoutParams
                // Subtracts half the icon width to centre it, so 850 - 90 = 760 with the 180 px
                // fallback.
                params.marginStart = newX - (imageViewWidth / 2) // 将中心对齐到进度位置
                Logger2.instance.log("TopicHotDiscussProgressView", "[updateImageViewPosition] progressBarWidth: ${progressBarWidth} & newX: $newX & progress: $progress & max: ${_binding?.progressBar?.max} & imageWidth: $imageViewWidth & screenWidth: ${StringUtils.instance.getScreenWidth()}")
                _binding?.icon?.layoutParams = params
            }
        })
    }
}
