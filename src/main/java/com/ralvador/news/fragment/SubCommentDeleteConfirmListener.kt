/*
 * Answers the delete-comment confirm dialog: confirming asks the fragment's view model to delete
 * commentId at position, and either button clears the fragment's dialog reference.
 */
package com.ralvador.news.fragment

import android.view.View
import com.ralvador.core.prompt.NewConfirmDialog

class SubCommentDeleteConfirmListener(private val fragment: SubCommentFragment, private val commentId: String, private val position: Int) : NewConfirmDialog.ConfirmDialogListener {
    override fun onCancel(v: View?) {
        fragment.mConfirmDialog = null
    }

    override fun onConfirm(v: View?) {
        fragment.newsCommentVM?.deleteComment(commentId, position)
        fragment.mConfirmDialog = null
    }
}
