/*
 * When the dialog is confirmed, asks the sub-comment fragment to ban the given user; cancelling
 * does nothing.
 */
package com.ralvador.group.fragment

import android.view.View

import com.ralvador.core.prompt.NewConfirmDialog

class ThreadSubCommentBanConfirmListener(
    private val fragment: ThreadSubCommentFragment,
    private val userId: String) : NewConfirmDialog.ConfirmDialogListener {

    override fun onConfirm(v: View?) {
        fragment.requestBan(userId)
    }

    override fun onCancel(v: View?) {

    }

}
