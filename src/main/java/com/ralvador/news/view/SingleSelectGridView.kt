/*
 * Hosts a four-column grid RecyclerView, found by id after inflation, and reports which item the
 * user picks. The host calls setData and then loadDragAdapter: the first load builds the adapter
 * with this view as its click listener, and later loads swap in the new data. A click reaches
 * onClick with the item's position in the view tag and goes through dealWithRankings to the
 * listener. The listener gets the item, a position and the mItemPosChanged flag.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.core.view.recyclerview.RankingTabItemDivider
import com.ralvador.lib.RankingUtils
import com.ralvador.news.adapter.SingleSelectGridAdapter
import com.renvato.core.R

class SingleSelectGridView : LinearLayout, View.OnClickListener {
    interface SingleSelectGridListener {
        fun onRankingsResult(data: IData?, position: Int, isChanged: Boolean)
    }

    interface IData {
        fun get(): String?;
        fun isTitle(): Boolean
    }

    companion object {
        private const val ZOOM_IN_F = 1.2f
        private const val ZOOM_RESTORE_F = 1.0f
        private val TAG: String = SingleSelectGridView::class.java.simpleName
    }

    private lateinit var mContext: Context
    private var mRecyclerView: RecyclerView? = null
    private var mData: List<IData>? = null
    private var mAdapter: SingleSelectGridAdapter? = null
    private var mRankingsListener: SingleSelectGridListener? = null
    private var mItemPosChanged = false

    private var mCurrentId: Int = 0
    private var mIndex: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        // Force dark is switched off on Android 10 (API 29) and later, so the system does not
        // recolour this grid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false)
        }
    }

    private fun getNewPosition(): Int {
        return RankingUtils.getPositionById(mContext, mCurrentId)
    }

    /**
     * The index is replaced only when the order is flagged as changed and the call is not from a
     * click. For example, with index 3, mItemPosChanged true and isItemClick false, the listener
     * gets the position that RankingUtils finds for mCurrentId instead of 3.
     */
    fun dealWithRankings(index: Int, data: IData?, isItemClick: Boolean) {
        var realIndex = index
        if (mItemPosChanged && !isItemClick) {
            realIndex = getNewPosition()
        }
        mRankingsListener?.onRankingsResult(data, realIndex, mItemPosChanged)
    }

    fun loadDragAdapter() {
        if (mAdapter == null) {
            // The adapter gets this view as its click listener, so item clicks come back through
            // onClick.
            mAdapter = SingleSelectGridAdapter(mContext, this, mData)
            mRecyclerView?.adapter = mAdapter
        } else {
            // Reloading clears the changed flag, so later results report the new data as
            // unchanged.
            mItemPosChanged = false
            mAdapter?.setData(mData)
            mAdapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        // The adapter position is stored in the clicked view's tag, and the cast throws if that
        // tag is not an Int.
        var index = v.tag as Int
        dealWithRankings(index, mAdapter?.getItem(index), true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mRecyclerView = findViewById(R.id.drag_grid_view)
        // With four spans per row, a span size of 4 fills a whole row.
        val manager = GridLayoutManager(mContext, 4)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = mAdapter?.getItemViewType(position)
                // view type 1 takes a single column, every other type spans the whole row
                return if (type == 1) 1 else 4
            }
        }

        mRecyclerView?.addItemDecoration(RankingTabItemDivider(mContext, manager, 10, 4))
        mRecyclerView?.layoutManager = manager
    }

    /**
     * This only stores the list; the grid shows it after the next loadDragAdapter call.
     */
    fun setData(data: List<IData>?) {
        mData = data
    }

    fun setOnRankSortListener(l: SingleSelectGridListener?) {
        mRankingsListener = l
    }
}
