/*
 * Builds the "load more" row from its layout and keeps three of its views: the content block, the
 * progress bar and the hint text. setState switches the progress bar and hint for a footer state,
 * and setBottomMargin pads the content block from below. The constructor calls setState once, so
 * the row starts in the plain state before any caller sets one.
 */
package com.ralvador.news.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvato.core.R

/**
 * The "load more" row under a MatchXListView, in the list's footer states: 0 offers loading more,
 * FOOTER_HIDE shows it loading, FOOTER_RETAIN tells there is no more. A message replaces the hint.
 */
class MatchXListViewFooter(context: Context) : LinearLayout(context) {

    private val mContentView: View
    private val mProgressBar: View
    private val mHintView: TextView

    init {
        orientation = VERTICAL
        // Inflating with a null root drops the layout's own root params, so addView on the next
        // line supplies full width and wrapped height.
        val moreView = LayoutInflater.from(context).inflate(R.layout.match_xlistview_footer, null)
        addView(moreView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mContentView = moreView.findViewById(R.id.xlistview_footer_content)
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar)
        mHintView = moreView.findViewById(R.id.xlistview_footer_hint_textview)
        setState(0, null)
    }

    fun setState(state: Int, msg: String?) {
        // The spinner shows only in the FOOTER_HIDE state. Any other value, including 0 or an
        // unknown number, hides it and falls through to the normal hint.
        mProgressBar.visibility = if (state == MatchXListView.FOOTER_HIDE) View.VISIBLE else View.GONE
        val hint = when (state) {
            MatchXListView.FOOTER_HIDE -> R.string.xlistview_footer_hint_loading
            MatchXListView.FOOTER_RETAIN -> R.string.xlistview_footer_hint_no_more
            else -> R.string.xlistview_footer_hint_normal
        }
        // A non-empty message replaces the hint in every state, so a loading footer can still show
        // custom text beside the spinner.
        if (!TextUtils.isEmpty(msg)) {
            mHintView.text = msg
        } else {
            mHintView.setText(hint)
        }
    }

    fun setBottomMargin(height: Int) {
        // Negative heights are ignored. The margin goes on the content block, so a value of 40
        // puts 40 px under it and makes the row taller. Setting layoutParams again makes the view
        // lay out anew.
        if (height < 0) return
        val lp = mContentView.layoutParams as MarginLayoutParams
        lp.bottomMargin = height
        mContentView.layoutParams = lp
    }
}
