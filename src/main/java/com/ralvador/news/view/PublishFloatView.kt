/*
 * Inflates a floating publish layout that is not added to this view. bindView must be called
 * first: it places the layout in a given ConstraintLayout and stretches it to fill that parent.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralvador.module.news.databinding.ViewPublishFloatBinding

class PublishFloatView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null) : ConstraintLayout(mContext, attrs) {
    /**
     * Inflated with no parent, so the root has no layout params until bindView adds it.
     */
    private var bidding: ViewPublishFloatBinding =
            ViewPublishFloatBinding.inflate(LayoutInflater.from(mContext), null, false)

    /**
     * The cast works only after addView, because the parent then supplies ConstraintLayout params.
     */
    fun bindView(root: ConstraintLayout){
        root.addView(bidding.root)
        (bidding.root.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = LayoutParams.MATCH_PARENT
            height = LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Calling this before bindView fails, since the root's layout params are still null.
     */
    fun setPaddingBottom(bottomPadding: Int) {
        (bidding.root.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = bottomPadding
    }

    fun setGone(gone: Boolean) {

    }
}
