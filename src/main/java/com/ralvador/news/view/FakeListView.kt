/*
 * Lays out an adapter's items as plain children of a LinearLayout, with no scrolling or view
 * recycling. setAdapter builds the children at once. After the data changes, notifyDataChanged
 * must run again, which a FakeListAdapter listener can trigger.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout

class FakeListView : LinearLayout {

    private var mEmptyView: View? = null
    private var mBaseAdapter: FakeListAdapter? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Rebuilds from scratch on each call: every position gets a new view from getView with no
     * convertView or parent. A null or empty adapter shows the empty view if one is set.
     */
    fun notifyDataChanged() {
        if (null != mBaseAdapter && mBaseAdapter!!.count > 0) {
            removeAllViews()
            for (i in 0 until mBaseAdapter!!.count) {
                val view = mBaseAdapter?.getView(i, null, null)
                addView(view)
            }
        } else {
            removeAllViews()
            if (null != mEmptyView) {
                addView(mEmptyView)
            }
        }
    }

    fun setAdapter(adapter: FakeListAdapter?) {
        this.mBaseAdapter = adapter
        notifyDataChanged()
    }

    fun setEmptyView(emptyView: View?) {
        // Takes effect only on the next notifyDataChanged or setAdapter.
        this.mEmptyView = emptyView
    }

    abstract class FakeListAdapter : BaseAdapter() {
        private var listener: FakeListNotifyDataListener? = null

        /**
         * The listener is told before BaseAdapter's own observers.
         */
        override fun notifyDataSetChanged() {
            if (null != listener && listener != null) {
                listener!!.onDataChanged()
            }
            super.notifyDataSetChanged()
        }

        fun setFakeListNotifyDataListener(listener: FakeListNotifyDataListener?) {
            this.listener = listener
        }
    }

    interface FakeListNotifyDataListener {
        fun onDataChanged()
    }
}
