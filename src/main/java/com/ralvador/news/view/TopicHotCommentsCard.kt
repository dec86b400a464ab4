/*
 * Shows a vote topic's hot comments as two vertical lists, one per side, and lets a user who has
 * voted post a comment into the list of the side they chose. setupView decides visibility from the
 * vote model. It either asks the view model to load comments or fills both adapters from the
 * loaded data. When looping is on, it starts a timer that crawls both lists down a pixel at a
 * time. The comment dialog computes an insert position near the middle of the visible rows and
 * hands it to the view model. updateCommentWithPayload later refreshes that same row, so the two
 * calls must happen in that order.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.model.VoteInfoModel
import com.ralvador.news.model.gson.NewsGsonModel
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.adapter.TopicHotDiscussAdapter
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.renvato.core.databinding.ViewTopicDiscussGridScrollBinding
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.Timer
import java.util.TimerTask

/**
 * @description 话题下热门评论卡片
 */
@NBSInstrumented
class TopicHotCommentsCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1, defStyleRes: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    companion object {
        private const val TAG = "TopicHotCommentsCard"
    }

    /**
     * Inflated in init and never cleared, so every later call treats it as present.
     */
    private var _binding: ViewTopicDiscussGridScrollBinding? = null

    /**
     * Non-null only while auto-scroll runs; startAutoScroll checks it so a second call does not
     * create a second timer.
     */
    private var mTimer: Timer? = null
    /**
     * 16 ms ticks at 1 px each give about 62 px of scroll per second (1000 / 16 = 62.5 ticks).
     */
    private val SCROLL_INTERVAL = 16  // 每 16ms 滚动一次（约60fps）
    private val SCROLL_DISTANCE = 1   // 每次滚动 1px,爬行
    /**
     * Timer callbacks run on the timer's own thread, so scrolling is posted through this
     * main-thread handler.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Copied from the data's looper flag in setupView and reset to false at its start;
     * onAttachedToWindow reads it to decide whether to resume scrolling.
     */
    private var isLooper = false//是否需要自动滚动

    private var mDialog: SimpleInputDialog? = null//评论弹窗
    private var voteInfoModel: VoteInfoModel? = null
    private var mLLinearLayoutManager: CommonLinearLayoutManager? = null
    private var mRLinearLayoutManager: CommonLinearLayoutManager? = null
    private var mLAdapter: TopicHotDiscussAdapter? = null
    private var mRAdapter: TopicHotDiscussAdapter? = null
    /**
     * The adapter of the side the user voted for, and the one updateCommentWithPayload refreshes.
     */
    private var mCurrentAdapter: TopicHotDiscussAdapter? = null
    /**
     * Taken from the vote model; while false, setupView hides the card and loads nothing.
     */
    private var unfold = false//设置是否展开，控制热门评论显示,true 展开
    private var viewModel: TopicNewsListViewModel? = null

    /**
     * Offset added to the computed middle row; it stays 0 here, so the middle visible row is used
     * as is.
     */
    private var COMMENT_INSERT_POS_HOPE = 0 //希望插入的位置
    /**
     * Set by the dialog callback before sendComment and read again by updateCommentWithPayload.
     */
    private var mInsertPos = 0//插入位置
    private var position = 0//新闻的position

    init {
        init(context)
    }

    private fun init(context: Context) {
        // inflate view
        _binding = ViewTopicDiscussGridScrollBinding.inflate(LayoutInflater.from(context))
        // The inflated root is added with full width and wrapped height, so the card grows with
        // its content.
        val params: LayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        _binding?.root?.layoutParams = params// 设置布局参数
        addView(_binding?.root)// 添加到视图中

        // setup gridRecycler & scrollRecycler
        mLLinearLayoutManager = CommonLinearLayoutManager(context)
        mRLinearLayoutManager = CommonLinearLayoutManager(context)
        _binding?.gridRecycler?.layoutManager = mLLinearLayoutManager
        _binding?.scrollRecycler?.layoutManager = mRLinearLayoutManager

        // Item animations are off on both lists, so inserts and updates do not animate against the
        // constant auto-scroll.
        _binding?.gridRecycler?.setItemAnimator(null)//Item禁止动画效果
        _binding?.scrollRecycler?.setItemAnimator(null)

        // The true flag builds the left list's adapter and false the right one; options[0].voted
        // later picks between them.
        mLAdapter = TopicHotDiscussAdapter(true)
        mRAdapter = TopicHotDiscussAdapter(false)
        _binding?.gridRecycler?.adapter = mLAdapter
        _binding?.scrollRecycler?.adapter = mRAdapter
    }


    /**
     * Scrolling resumes on reattach only when the card is unfolded and looping was requested.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (unfold && isLooper) {
            Logger2.d(TAG, "[onDetachedFromWindow] 进入屏幕")
            startAutoScroll()
        }
    }

    /**
     * Detaching always stops the timer and resets both lists to the top.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger2.d(TAG, "[onDetachedFromWindow] 离开屏幕")
        stopAutoScroll()
    }

    /**
     * Binds the model to the layout as well. Later code dereferences voteInfoModel with !!, so
     * this must run before the dialog or hint code.
     */
    fun setModel(model: VoteInfoModel?) {
        Logger2.d(TAG, "[setVoted] unfold: ${model?.unfold}")
        voteInfoModel = model
        _binding?.voteInfo = model
    }

    /**
     * Stopping the scroll and clearing isLooper first means no timer or loop flag carries over
     * from an earlier call.
     */
    fun setupView(dataBean: NewsGsonModel?, position: Int, viewModel: TopicNewsListViewModel?) {
        stopAutoScroll()
        isLooper = false
        this.position = position
        this.viewModel = viewModel

        // Missing data or no vote options hides the card. The later options[0] reads depend on
        // this check.
        if (dataBean == null || dataBean.vote_info?.options.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        setModel(dataBean.vote_info)
        // If the first option is the voted one, the left adapter becomes current; otherwise the
        // right one does.
        val isVoteLeft = dataBean.vote_info!!.options!![0].voted
        val voteInfo = voteInfoModel
        unfold = voteInfo!!.unfold
        mCurrentAdapter = if (isVoteLeft) mLAdapter else mRAdapter

        _binding!!.viewModel = viewModel
        _binding!!.position = position
        Logger2.d(TAG, "[setupView] voted : ${voteInfo.is_vote}")


        setupClickListener()
        initDialog(dataBean)

        // The click listener and dialog are set up even when the card stays folded, so they are
        // ready once it unfolds.
        if (!unfold) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // Looping is enabled only for visible, unfolded cards.
        isLooper = dataBean.looper
        dealCommentLayout(dataBean, position, viewModel)
    }

    /**
     * Picks a branch from the card's load state. An empty state means nothing has loaded yet, so
     * comments are requested through the view model. Unknown states are handled the same way as
     * loading.
     */
    private fun dealCommentLayout(dataBean: NewsGsonModel, position: Int, viewModel: TopicNewsListViewModel?) {
        val discussCardState = if (dataBean.hotCommentsCardState.isNullOrEmpty()) "state_loading" else dataBean.hotCommentsCardState
        Logger2.d(TAG, "[dealCommentLayout] discussCardState: ${dataBean.hotCommentsCardState}")
        // The list area stays hidden in every state except success, for example while loading or
        // when the result is empty.
        _binding!!.rootLayout.visibility = GONE
        // 处理业务代码的开始，比如处理错误信息提示，数据加载等
        when (discussCardState) {
            "state_loading" -> {
                loadData(dataBean, position, viewModel);
            }

            "state_success" -> {
                // 加载成功

                visibility = View.VISIBLE

                // In the success state both comment lists must be non-null; a null list throws
                // here.
                val discuss_comments_left_size = dataBean.discuss_comments_left!!.size
                val discuss_comments_right_size = dataBean.discuss_comments_right!!.size
                Logger2.d(TAG, "[setupView]  discuss_comments_left_size: ${discuss_comments_left_size} & discuss_comments_right_size: ${discuss_comments_right_size} & 是否自动滚动? ${isLooper}")

                _binding!!.rootLayout.visibility = VISIBLE

                mLAdapter!!.setData(dataBean.discuss_comments_left, viewModel)
                mRAdapter!!.setData(dataBean.discuss_comments_right, viewModel)

                // Scrolling starts only after both adapters have their data.
                if (isLooper) {
                    startAutoScroll()
                } else {
                    stopAutoScroll()
                }

            }

            "state_fail" -> {
                // 加载失败
                visibility = View.GONE
            }

            "state_empty" -> {
                // 加载为空
            }

            else -> {
                // 未知状态按加载中处理
                loadData(dataBean, position, viewModel)
            }
        }

    }

    /**
     * Does nothing when no view model was passed in.
     */
    private fun loadData(dataBean: NewsGsonModel, position: Int, topicNewsListViewModel: TopicNewsListViewModel?) {
        topicNewsListViewModel?.requestHotComments(dataBean, position)
    }


    /**
     * Builds the dialog once for each setupView call, with a hint chosen from whichever side holds
     * the first option's vote.
     */
    private fun initDialog(dataBean: NewsGsonModel) {
        val options = voteInfoModel?.options
        if (options.isNullOrEmpty()) return
        val isVoteRed = options[0].voted
        val currentWords = if (isVoteRed) context.resources.getText(R.string.vote_red).toString() else context.resources.getText(R.string.vote_blue).toString()
        mDialog = SimpleInputDialog(context,currentWords) { text ->
            val voteInfoModel = this@TopicHotCommentsCard.voteInfoModel

            // Sides are re-read when the text is sent, because the vote may have changed since the
            // dialog was built.
            val isVoteLeft2 = voteInfoModel!!.options!![0].voted
            val discussAdapter = if (isVoteLeft2) mLAdapter else mRAdapter
            mCurrentAdapter = discussAdapter
            val llm = if (isVoteLeft2) mLLinearLayoutManager else mRLinearLayoutManager

            discussAdapter.let {
                // Example: rows 2 to 6 visible gives 5 visible rows and a middle row of 2 + 5 / 2
                // = 4. With 10 items the insert position is 4 % 10 + 0 = 4.
                val firstVisibleItemPosition = llm!!.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = llm.findLastVisibleItemPosition()
                val visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1 // 可见的数量
                val visibleCenterItemPosition = firstVisibleItemPosition + (visibleItemCount / 2)  // 获取中间view的下标
                val itemCount = discussAdapter!!.count
                // An empty adapter inserts at 0; otherwise the modulo keeps the middle row inside
                // the item count.
                val insertPos = if (itemCount <= 0) 0 else visibleCenterItemPosition % itemCount + COMMENT_INSERT_POS_HOPE
                mInsertPos = insertPos // 获取插入的位置
                Logger2.d(TAG, "[setupView] 可见的第一个位置 $firstVisibleItemPosition & 可见的第后个位置: $lastVisibleItemPosition & 可见的数量: $visibleItemCount & 居中的位置: $visibleCenterItemPosition & 发送的内容: $text & isVoteLeft2: $isVoteLeft2")
                // 检查边界条件
                if (mInsertPos <= 0) {
                    // Zero or negative results become 0; values above the count wrap back by one
                    // item count. Anything still outside 0..count is dropped before sendComment.
                    mInsertPos = 0
                } else if (mInsertPos > itemCount) {
                    // 如果插入的位置大于item 的数量
                    mInsertPos = mInsertPos - itemCount
                }
                Logger2.d(TAG, "[setupView] 要插入的位置 : $mInsertPos & count: ${itemCount}")
                // 检查插入的位置

                if (mInsertPos < 0 || mInsertPos > itemCount) return@SimpleInputDialog

                // 执行评论操作
                viewModel!!.sendComment(isVoteLeft2, dataBean, position, text, mInsertPos)
            }
        }
    }

    // 重新刷一下数据
    fun unfoldCommentLayout(model: NewsGsonModel?) {
        // Rebinds using the position and view model stored by the last setupView call.
        Logger2.d(TAG, "[unfoldCommentLayout]")
        if (model == null || model.vote_info?.options.isNullOrEmpty()) {
            Logger2.d(TAG, "[unfoldCommentLayout] 不满足update")
            return
        }
        setupView(model, position, viewModel)
    }

    // 增量更新！
    fun updateCommentWithPayload(dataBean: CommentEntity?) {
        // The payload is not read. The row at mInsertPos in the current side's adapter is
        // refreshed, which matches where the last comment was sent.
        mCurrentAdapter?.updateItem(mInsertPos)
    }

    private fun setupClickListener() {
        // 发布点击事件
        _binding?.titleView?.setOnClickListener {

            // Users who are not logged in are sent to the login route, and the dialog is not
            // opened.
            if (!AppUtils.isLogin(context)) {
                //需要重新登录
                ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .navigation()

                return@setOnClickListener
            }
            showInputDialog()
        }
    }

    /**
     * @description 显示对话框
     */
    fun showInputDialog() {
        // Posting requires a vote; without one, a toast is shown and the dialog stays closed.
        if (!voteInfoModel!!.hasVoted()) {
            ToastUtils.showToast("请先投票")

            return
        }
        // Dismissing before showing reopens a dialog that is already visible. The hint is updated
        // after show because updateDialogInputHint returns early while the dialog is hidden.
        if (mDialog != null) {
            mDialog?.dismiss()
            mDialog?.show()
            updateDialogInputHint()
        }
    }

    private fun updateDialogInputHint() {
        if (mDialog?.isShowing != true) return
        voteInfoModel!!.also { it ->
            if (!it.hasVoted()) {
                return
            }
            // The hint follows the side voted in the first option, the same rule initDialog uses.
            val isVoteRed = it.options!![0].voted

            val currentWords = if (isVoteRed) context.resources.getText(R.string.vote_red).toString() else context.resources.getText(R.string.vote_blue).toString()
            mDialog!!.updateHint(currentWords)
        }
    }

    /**
     * 开始自动滚动
     */
    private fun startAutoScroll() {
        Logger2.d(TAG, "[startAutoScroll] 开始自动滚动")
        // 初始化 Timer 并每 16ms 触发一次滚动
        if (mTimer == null) {
            // The first tick comes one interval after start, then repeats at a fixed rate until
            // cancel.
            mTimer = Timer()
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    mHandler.post { scrollBy(SCROLL_DISTANCE) } // 每次滚动 1px
                }
            }, SCROLL_INTERVAL.toLong(), SCROLL_INTERVAL.toLong())
        }
    }


    /**
     * 每次滚动 distance 个像素
     */
    private fun scrollBy(distance: Int) {
        // Both lists move by the same distance, so they scroll together.
        _binding!!.gridRecycler.scrollBy(0, distance)
        _binding!!.scrollRecycler.scrollBy(0, distance)
    }

    /**
     * 停止自动滚动
     */
    private fun stopAutoScroll() {
        // Resetting to row 0 happens even when no timer is running, so every stop also returns the
        // lists to the top.
        Logger2.d(TAG, "[stopAutoScroll] 结束自动滚动")
        // 重置滚动位置到初始状态
        mLLinearLayoutManager?.scrollToPositionWithOffset(0, 0)
        mRLinearLayoutManager?.scrollToPositionWithOffset(0, 0)

        // 取消 Timer 以停止定时滚动任务
        mTimer?.let {
            // Clearing the field lets the next startAutoScroll create a new timer, since a
            // cancelled Timer cannot be scheduled again.
            it.cancel()
            mTimer = null
        }
    }
}
