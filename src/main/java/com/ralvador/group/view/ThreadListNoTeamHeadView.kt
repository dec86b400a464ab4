/*
 * Configures a thread-list header with a team button and slogan from a CoterieModel. The view
 * references are looked up once in onFinishInflate, so setupView only has an effect after
 * inflation finishes.
 */
package com.ralvador.group.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.ralvador.group.R
import com.ralvador.news.model.gson.CoterieModel

class ThreadListNoTeamHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseThreadListHeadView(context, attrs, defStyleAttr) {
    private var mTeamView: TextView? = null
    private var mSlogan: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTeamView = findViewById(R.id.tv_my_team) as TextView?
        mSlogan = findViewById(R.id.tv_slogan) as TextView?
    }

    /**
     * Overloads the base setupView to also take a click listener. A null model returns before the
     * listener is attached and before the base setup runs. An empty slogan leaves whatever text
     * the view already showed.
     */
    fun setupView(headInfo: CoterieModel?, clickListener: OnClickListener?) {
        if (headInfo == null) return
        mTeamView?.setOnClickListener(clickListener)
        if (!TextUtils.isEmpty(headInfo.slogan)) {
            mSlogan?.text = headInfo.slogan
        }
        super.setupView(headInfo)
    }
}
