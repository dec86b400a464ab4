/*
 * On confirmation calls the activity's createContinue; cancelling the confirmation does nothing.
 */
package com.ralvador.news.ui.base.create.article

import com.ralvador.news.listener.ConfirmListener

class ContinueConfirmListener(private val activity: CreateCommentActivity) : ConfirmListener {
    override fun onConfirm() {
        this.activity.createContinue()
    }

    override fun onCancel() {}
}
