/*
 * On confirmation, deletes the comment at the action's position through the fragment's view model;
 * cancelling does nothing.
 */
package com.ralvador.group.fragment

import android.view.View

import com.ralvador.core.prompt.NewConfirmDialog

class ThreadCommentDeleteConfirmListener(
    private val fragment: ThreadCommentFragment,
    private val action: ThreadCommentFragment.CommentAction) : NewConfirmDialog.ConfirmDialogListener {

    override fun onConfirm(v: View?) {
        // No request is sent if the position is outside the adapter list or the comment's id is
        // null.
        fragment.adapter?.list?.getOrNull(action.position)?.let {
            it.id?.let { id -> fragment.viewModel?.deleteComment(id, action.position) }
        }
    }

    override fun onCancel(v: View?) {

    }

}
