/*
 * Asks the comment fragment's view model to ban the given user, passing the fragment's request
 * tag, when the dialog is confirmed; cancelling does nothing.
 */
package com.ralvador.group.fragment

import android.view.View

import com.ralvador.core.prompt.NewConfirmDialog

class ThreadCommentBanConfirmListener(
    private val fragment: ThreadCommentFragment,
    private val userId: String) : NewConfirmDialog.ConfirmDialogListener {

    override fun onConfirm(v: View?) {
        fragment.viewModel?.requestBan(userId, fragment.requestTag)
    }

    override fun onCancel(v: View?) {

    }

}
