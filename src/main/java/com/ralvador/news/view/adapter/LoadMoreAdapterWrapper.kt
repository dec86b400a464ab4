/*
 * Wraps an AyoSoloAdapter and adds one footer row, an XListViewFooter, after its items while
 * load-more is enabled. The inner adapter supplies the count, view types and bindings for every
 * position except the last, which becomes the footer. The footer shows loadMoreState and hintText
 * each time it is bound. notifyDataSetChanged(data) gives the new data to the inner adapter and
 * then refreshes the whole wrapper.
 */
package com.ralvador.news.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.view.XListViewFooter
import com.alvoro.kit.adapter.AyoSoloAdapter
import com.alvoro.kit.adapter.AyoViewHolder
import com.alvoro.kit.adapter.AdapterItem

class LoadMoreAdapterWrapper<T : AdapterItem>(context: Context, private val mAdapter: AyoSoloAdapter<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var context: Context
    var loadMoreState: Int = 0
    var mList: List<T>? = null
    var isLoadMoreEnable: Boolean = true
    var hintText: String? = null
    private var mBgColor: Int = 0

    val footerView: XListViewFooter
        get() {
            val result = XListViewFooter(context, mBgColor == 0 && isLoadMoreTypeNormal)
            result.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return result
        }


    val isLoadMoreTypeNormal: Boolean
        get() = true

    init {
        this.context = context
    }

    override fun getItemCount(): Int {
        // With 10 inner items and load-more on, the count is 11 and position 10 is the footer.
        // With load-more off the count is 10, and an empty inner list gives 0, so the footer never
        // shows on its own.
        return when (mAdapter.itemCount == 0 || !isLoadMoreEnable) {
            true -> {
                mAdapter.itemCount
            }

            false -> {
                1 + mAdapter.itemCount
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoadMoreItemView(position)) LOAD_MORE_ITEM_VIEW_TYPE else mAdapter.getItemViewType(position)
    }

    fun isLoadMoreItemView(position: Int): Boolean {
        return position == itemCount - 1 && isLoadMoreEnable
    }

    fun notifyDataSetChanged(data: List<T>?) {
        mList = data
        mAdapter.setData(data)
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadMoreViewHolder) {
            // Changes to loadMoreState or hintText appear only when this row is bound again, and
            // an empty hint leaves the footer's current text in place.
            holder.footer.setState(loadMoreState)
            if (!TextUtils.isEmpty(hintText)) {
                holder.footer.setHintText(hintText)
            }
        } else {
            // Item positions pass through unchanged because the footer only ever comes after them.
            mAdapter.onBindViewHolder(holder as AyoViewHolder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (LOAD_MORE_ITEM_VIEW_TYPE == viewType) {
            LoadMoreViewHolder(footerView)
        } else mAdapter.onCreateViewHolder(parent, viewType)
    }

    class LoadMoreViewHolder(var footer: XListViewFooter) : RecyclerView.ViewHolder(footer)

    companion object {
        /**
         * Must differ from every view type the inner adapter returns, or onCreateViewHolder would
         * build a footer for that type.
         */
        const val LOAD_MORE_ITEM_VIEW_TYPE = 100
    }
}
