package com.ralvador.group.fragment

import android.os.Bundle
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.group.R
import com.ralvador.group.adapter.ThreadInfoAdapter
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.util.ApiConfig

/**
 * A thread comment's reply page (/group/ThreadSubComment, opened with relocate_comment_id): the
 * comment as the head row, then its replies page by page; reply, and for an admin delete and ban,
 * as on the thread's page.
 */
class ThreadSubCommentFragment : ThreadCommentFragment() {

    /** The reply a menu was opened for: its position in the adapter's list. */
    class CommentAction(@JvmField val position: Int)

    override fun targetId(): String? = arguments?.getString(EXTRA_COMMENT_ID)

    override fun firstUrl(): String = "${ApiConfig.Endpoints.baseUrl}/v3/group/reply/info/${targetId()}"

    override fun adapterType(): Int = ThreadInfoAdapter.THREAD_SUBCOMMENT_TYPE

    override fun pageTitle(): String = getString(R.string.replies_title)

    /** The bar at the bottom answers the comment the page is about. */
    override fun write() {
        detail?.comment_info?.let { writeComment(it) }
    }

    /** The head row here is the comment itself: a reply from its menu answers it. */
    override fun quoteOf(row: CommentEntity): CommentEntity? = row

    override fun commentsTitle(total: Int): String = getString(R.string.all_reply) + "(" + total + ")"

    /** The thread the comment belongs to (the answer's article), so a reply goes under it. */
    override fun threadId(): String? = detail?.article?.id ?: detail?.comment_info?.answer_id

    override fun createPopHandler(): android.os.Handler = ThreadSubCommentShowPopHandler(this)

    override fun confirmDelete(position: Int): NewConfirmDialog.ConfirmDialogListener =
        ThreadSubCommentDeleteConfirmListener(this, CommentAction(position))

    override fun confirmBan(userId: String): NewConfirmDialog.ConfirmDialogListener =
        ThreadSubCommentBanConfirmListener(this, userId)

    fun requestBan(userId: String) {
        viewModel?.requestBan(userId, null)
    }

    fun requestDeleteReply(replyId: String, position: Int) {
        viewModel?.deleteComment(replyId, position)
    }

    companion object {
        const val EXTRA_COMMENT_ID = "relocate_comment_id"

        @JvmStatic
        fun newInstance(commentId: String?): ThreadSubCommentFragment {
            val fragment = ThreadSubCommentFragment()
            fragment.arguments = Bundle().apply { putString(EXTRA_COMMENT_ID, commentId) }
            return fragment
        }
    }
}
