/*
 * Swaps a single full-size child layout in and out to show a loading, empty-message or
 * login-prompt state. Each of the three state methods first removes all children, so only the
 * latest state is visible and the methods may be called in any order.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.renvato.core.R

class LoadingEmptyView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {


    fun onLoading() {
        removeAllViews()
        // The layout is inflated with a null root, so its own root layout attributes are dropped;
        // the explicit MATCH_PARENT params on the next line are what make the child fill this
        // view.
        val childView = LayoutInflater.from(context).inflate(R.layout.layout_empty_loading, null)
        addView(childView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun onEmpty(msg: String?) {
        removeAllViews()
        val childView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        addView(childView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // A null msg leaves the message text empty.
        childView.findViewById<TextView>(R.id.empey_view_message_tv).text = msg
    }

    fun onNeedLogin(clickListener: OnClickListener?) {
        removeAllViews()
        val childView = LayoutInflater.from(context).inflate(R.layout.layout_empty_unlogin, null)
        addView(childView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener goes only on the login-now text, not on the whole child; passing null
        // leaves that text with no listener.
        childView.findViewById<TextView>(R.id.empty_unlogin_login_now_tv).setOnClickListener(clickListener)
    }
}
