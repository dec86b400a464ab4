/*
 * Forwards a CreateThreadDialog cancel event to the activity's cancelRequest; the clicked view is
 * ignored.
 */
package com.ralvador.news.ui.base.create.article

import android.view.View
import com.ralvador.news.view.CreateThreadDialog

class CancelDialogListener(private val activity: CreateCommentActivity) : CreateThreadDialog.DialogListener {
    override fun onCancel(v: View?) {
        this.activity.cancelRequest()
    }
}
