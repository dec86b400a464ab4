/*
 * Shows a dismissible rating card: after inflation it finds its title field and rating view,
 * applies the rating view's default style and wires the close button. Pressing close opens a
 * confirmation dialog; confirming hides the card and empties the title, while cancelling only
 * closes the dialog.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.core.prompt.NewConfirmDialog.ConfirmDialogListener
import com.renvato.core.R

class CommentScoreView : LinearLayout {
    var ratingItemView: RatingItemView? = null
    var mTitleEt: EditText? = null
    var mDialog: NewConfirmDialog? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returns null only while the title field has not been found; otherwise it returns the field's
     * current text.
     */
    fun getTitle(): String? { return if (mTitleEt != null && mTitleEt?.text != null) mTitleEt?.text.toString() else null }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTitleEt = findViewById(R.id.title)
        ratingItemView = findViewById(R.id.rating_view)

        findViewById<View>(R.id.close).setOnClickListener {
            visibility = View.GONE
        }

        ratingItemView?.setDeafultStyle()

        // Replaces the listener above: closing first asks for confirmation
        findViewById<View>(R.id.close).setOnClickListener {
            // A new dialog is built on each close press and kept in mDialog so both callbacks can
            // cancel it.
            mDialog = NewConfirmDialog(context, object : ConfirmDialogListener {
                override fun onCancel(v: View?) {
                    mDialog?.cancel()
                }

                override fun onConfirm(v: View?) {
                    mDialog?.cancel()
                    visibility = View.GONE
                    // After a confirmed close, getTitle returns an empty string rather than null.
                    mTitleEt?.setText("")
                }

            })
            mDialog?.show()
            mDialog?.setConfirm(context.resources.getString(R.string.sure))
            mDialog?.setCancel(context.resources.getString(R.string.cancel))
            mDialog?.setContent(context.getString(R.string.clear_vote_text))
        }
    }
}
