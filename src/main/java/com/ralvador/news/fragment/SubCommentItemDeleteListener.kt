/*
 * On confirm, blocks the author of the adapter item at position through the view model; cancel
 * clears the dialog reference.
 */
package com.ralvador.news.fragment

import android.view.View
import com.ralvador.core.prompt.NewConfirmDialog

class SubCommentItemDeleteListener(private val fragment: SubCommentFragment, private val position: Int) : NewConfirmDialog.ConfirmDialogListener {
    override fun onCancel(v: View?) {
        fragment.mConfirmDialog = null
    }

    override fun onConfirm(v: View?) {
        if (fragment.mAdapter != null) {
            val entity = fragment.mAdapter?.getItem(position)
            // The dialog reference is cleared on confirm only when that item exists.
            if (entity != null) {
                fragment.newsCommentVM?.blockUser(entity.user_id, position)
                fragment.mConfirmDialog = null
            }
        }
    }

}
