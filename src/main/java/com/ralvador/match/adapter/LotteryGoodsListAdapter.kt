/*
 * Shows a RecyclerView list of plain strings, one title per row, using a single row layout. A null
 * list counts as zero rows, so onBindViewHolder is never reached without data.
 */
package com.ralvador.match.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.match.R

class LotteryGoodsListAdapter(mList: List<String>?, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: List<String>? = mList

    /**
     * Only swaps the reference. The caller must notify the adapter afterwards, or the RecyclerView
     * keeps the old row count.
     */
    fun setData(list: List<String>?) {
        dataList = list
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size
    }

    /**
     * The cast and the non-null assertion hold because onCreateViewHolder only builds
     * ItemViewHolder and the count is zero while the list is null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setTitle(dataList!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lottery_goods_list, parent, false))
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.item_title)

        fun setTitle(title: String?) {
            titleView.text = title
        }
    }

}
