/*
 * Shows a model's circles in a horizontal gallery and titles the strip by whether any circle is
 * followed. Construction inflates the layout, finds the child views and attaches a horizontal
 * layout manager with a TeamGalleryAdapter. setData then feeds that adapter, resets the scroll
 * position and picks the title.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvador.core.view.CommonLinearLayoutManager
import com.ralvador.news.adapter.TeamGalleryAdapter
import com.ralvador.news.model.gson.NewsGsonModel
import com.alvoro.core.StringUtils
import com.renvato.core.R

class TeamFollowView @JvmOverloads constructor(private val mContext: Context,
                                               attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(mContext, attrs, defStyleAttr) {

    private var mTitleView: TextView? = null
    private var mDiverView: View? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Created once in init and reused by every setData call.
     */
    protected var mAdapter: TeamGalleryAdapter? = null

    init {
        init()
    }

    private fun init() {
        View.inflate(mContext, R.layout.team_follow_view, this)
        mRecyclerView = findViewById(R.id.recyclerView);
        mDiverView = findViewById(R.id.diver)
        mTitleView = findViewById(R.id.my_group)

        //布局方向
        val layoutManager = CommonLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView?.layoutManager = layoutManager
        mAdapter = TeamGalleryAdapter(mContext)
        mRecyclerView?.adapter = mAdapter
    }

    fun setData(model: NewsGsonModel?) {
        if (model == null) {
            return
        }
        // The circles reach the adapter before the emptiness check, so the gallery is updated even
        // when there are none; in that case the title keeps whatever text it had before.
        mAdapter?.setData(model.circles)
        mRecyclerView?.scrollToPosition(0)

        if (!StringUtils.isListNotEmpty(model.circles)) {
            return
        }

        // Stops at the first followed circle; for circles [not followed, followed, not followed]
        // the flag turns true on the second and the third is never checked.
        var hasFollowingCircle = false
        for (model1 in model.circles!!) {
            if (model1.following) {
                hasFollowingCircle = true
                break
            }
        }

        mTitleView ?: return

        // Either of two fixed titles: the first when at least one circle is followed, the second
        // otherwise.
        mTitleView?.text = if (hasFollowingCircle) "我的圈子" else "热门圈子"
    }

}
