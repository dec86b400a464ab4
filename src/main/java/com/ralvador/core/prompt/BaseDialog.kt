/*
 * A Dialog base whose cancel and dismiss do nothing unless the dialog is showing and its host
 * Activity is neither finishing nor destroyed. The host is found by unwrapping the dialog's
 * context. In every other case the platform behavior runs. Subclasses can call resetWidth once the
 * window exists to size it relative to the screen width.
 */
package com.ralvador.core.prompt

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import com.renvato.core.R

open class BaseDialog : Dialog {

    /**
     * Each constructor applies !! to the context, so a null context throws before the superclass
     * runs.
     */
    constructor(context: Context?) : super(context!!, R.style.DialogStyle)

    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    constructor(
        context: Context?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context!!, cancelable, cancelListener)

    /**
     * Returns true when closing must be skipped. A context chain that never reaches an Activity
     * counts as valid.
     */
    private fun isInvalidDialog(): Boolean {
        if (!isShowing) {
            return true
        }
        var ctx = context
        // Peels ContextWrapper layers until an Activity appears or the chain ends at a non-wrapper
        // context.
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        if (ctx is Activity) {
            if (ctx.isFinishing) {
                return true
            }
            if (ctx.isDestroyed()) {
                return true
            }
        }
        return false
    }

    override fun cancel() {
        if (isInvalidDialog()) {
            return
        }
        super.cancel()
    }

    override fun dismiss() {
        if (isInvalidDialog()) {
            return
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //设置弹窗的宽度为屏幕宽度的7/9
    open fun resetWidth() {
        if (window == null) return
        val params = window?.attributes
        // The multiply happens before the integer divide, so precision is kept: 1080 px gives
        // 1080*7/9 = 840 px.
        params?.width = context.resources.displayMetrics.widthPixels * 7 / 9
        window?.attributes = params
    }

}
