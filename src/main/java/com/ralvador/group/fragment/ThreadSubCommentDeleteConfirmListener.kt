/*
 * On confirmation, asks the sub-comment fragment to delete the reply at the action's position;
 * cancelling does nothing.
 */
package com.ralvador.group.fragment

import android.view.View

import com.ralvador.core.prompt.NewConfirmDialog

class ThreadSubCommentDeleteConfirmListener(
    private val fragment: ThreadSubCommentFragment,
    private val action: ThreadSubCommentFragment.CommentAction) : NewConfirmDialog.ConfirmDialogListener {

    override fun onConfirm(v: View?) {
        // No request is sent if the position is outside the adapter list or the reply's id is
        // null.
        fragment.adapter?.list?.getOrNull(action.position)?.let {
            it.id?.let { id -> fragment.requestDeleteReply(id, action.position) }
        }
    }

    override fun onCancel(v: View?) {

    }

}
