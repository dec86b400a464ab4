/*
 * Shows a horizontal gallery of group items with a link to the full group list. init builds the
 * layout, list manager and adapter once; setData then passes each non-empty list to the adapter
 * and resets the scroll position and the title.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.core.view.ViewPager2RecyclerView
import com.ralvador.news.AppPage
import com.ralvador.news.adapter.TeamGallery2Adapter
import com.ralvador.news.model.gson.CoterieModel
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class TeamFollow2View @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {
    private var mRecyclerView: ViewPager2RecyclerView? = null
    protected var mAdapter: TeamGallery2Adapter? = null
    private var mTitleView: TextView? = null

    init {
        init()
    }

    private fun init() {
        View.inflate(mContext, R.layout.team_follow2_view, this)
        mRecyclerView = findViewById(R.id.recyclerView)
        mTitleView = findViewById(R.id.my_group)

        val allGroup = findViewById<TextView>(R.id.all_group)
        val layoutManager = CommonLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView?.layoutManager = layoutManager
        mAdapter = TeamGallery2Adapter(mContext)
        mRecyclerView?.adapter = mAdapter
        // Routes through ARouter to the "/group/list" path, whatever data is shown.
        allGroup.setOnClickListener {
            ARouter.getInstance().build("/group/list").navigation()
        }
    }

    fun setData(list: List<CoterieModel>?, appPage: AppPage?) {
        // Null or empty input returns early, leaving the previous items and the title as the
        // layout or the last call left them.
        if (list == null || list.isEmpty()) {
            return
        }
        mAdapter?.setData(list, appPage)
        // Scrolling back to the first item keeps a refill from showing the old scroll offset.
        mRecyclerView?.scrollToPosition(0)
        mTitleView?.text = ("热门话题/圈子")
    }
}
