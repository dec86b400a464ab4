/*
 * A LinearLayout that shows ranking tabs in a four-column RecyclerView grid and reports the chosen
 * ranking id to a registered listener. onFinishInflate finds the RecyclerView and sets up its grid
 * layout and divider. Callers then supply data through one of the setData overloads and call
 * loadDragAdapter. That method creates the adapter on first use and refreshes it afterwards. The
 * adapter gets this view as its click listener, so a tapped tab reaches onClick, which forwards
 * the index and id through dealWithRankings to the listener along with the itemPosChanged flag.
 */
package com.ralvador.data.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.view.recyclerview.RankingTabItemDivider
import com.ralvador.data.adapter.RankingTabAdapter
import com.ralvador.lib.RankingUtils
import com.ralvador.news.model.gson.RankingGsonModel
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlin.jvm.JvmOverloads

@NBSInstrumented
class CustomRankingsView : LinearLayout, View.OnClickListener {

    private var mContext: Context? = null
    private var mRecyclerView: RecyclerView? = null

    private var mRankingsListener: RankingsListener? = null

    private var mAdapter: RankingTabAdapter? = null
    private var mCurrentId = 0
    private var mIndex = 0
    private var mData: List<RankingGsonModel>? = null

    /**
     * Readable from outside but written only inside this class; loadDragAdapter resets it to false
     * when it refreshes an existing adapter.
     */
    var itemPosChanged = false
        private set

    interface RankingsListener {

        fun onRankingsChanged(id: Int, isChanged: Boolean)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Keeps the application context, which RankingUtils and the adapter later receive.
        mContext = context.applicationContext
    }

    constructor(context: Context?) : super(context) {
        mContext = context?.applicationContext
    }

    /**
     * Looks up the position of mCurrentId through RankingUtils; the !! throws if no context was
     * stored.
     */
    private val newPosition: Int
        get() = RankingUtils.getPositionById(mContext!!, mCurrentId)

    @JvmOverloads
    fun dealWithRankings(index: Int = mIndex, id: Int = mCurrentId, isItemClick: Boolean = false) {
        val change = itemPosChanged
        if (change && !isItemClick) {
            newPosition
        }
        mRankingsListener?.onRankingsChanged(id, change)
    }

    /**
     * The first call builds the adapter with this view as its click handler and attaches it. Later
     * calls reuse that adapter, push the current mData into it and redraw every item.
     */
    fun loadDragAdapter() {(if (mAdapter != null) {
            itemPosChanged = false
            mAdapter?.setData(mData)
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter = RankingTabAdapter(mContext!!, this, mData)
            mRecyclerView?.setAdapter(mAdapter)
        })
    }

    override fun onClick(v: View) {
        // Each item view must carry its Int position as its tag, or this cast throws. Without an
        // adapter, the id falls back to mCurrentId.
        val index = v.getTag() as Int
        dealWithRankings(index, mAdapter?.getRankingId(index) ?: mCurrentId, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mRecyclerView = findViewById(R.id.drag_grid_view) as RecyclerView?
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        gridLayoutManager.setSpanSizeLookup( object: GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 1002 takes a single column, every other item fills the row
                val viewType = mAdapter?.getItemViewType(position)
                // A null type occurs before loadDragAdapter creates the adapter and is treated as
                // full width. With 4 spans, four consecutive 1002 items share one row.
                return if (viewType == null) {
                    4
                } else if (viewType == 1001) {
                    4
                } else if (viewType == 1002) {
                    1
                } else {
                    4
                }
            }
        })
        // The divider is given the same layout manager and the same span count of 4 as the grid.
        mRecyclerView?.addItemDecoration(RankingTabItemDivider(getContext(), gridLayoutManager, 10, 4))
        mRecyclerView?.setLayoutManager(gridLayoutManager)
    }

    /**
     * Reads the rankings from RankingUtils and stores the index and id; nothing is redrawn until
     * loadDragAdapter runs.
     */
    fun setData(index: Int, currentId: Int) {
        mData = RankingUtils.getRankings(mContext!!)
        mIndex = index
        mCurrentId = currentId
    }

    fun setOnRankSortListener(l: RankingsListener?) {
        mRankingsListener = l
    }

    fun setData(data: List<RankingGsonModel>?) {
        mData = data
    }

    companion object {
        private val TAG = CustomRankingsView::class.java.simpleName
        private val ZOOM_IN_F = 1.2f
        private val ZOOM_RESTORE_F = 1.0f
    }
}
