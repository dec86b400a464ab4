/*
 * Binds a flat list of IData entries into a grid where entries flagged isTitle render as header
 * rows and all others as clickable name cells. The view type picks the layout: 0 inflates the
 * title layout, 1 the item layout, and anything else goes to the parent adapter. Every item cell
 * shares one click listener and carries its position in the view tag, so the listener can read the
 * tag to find which entry was tapped.
 */
package com.ralvador.news.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.view.SingleSelectGridView
import com.renvato.core.R

class SingleSelectGridAdapter(
    mContext: Context,
    private val mOnItemClickListener: View.OnClickListener,
    private var mList: List<SingleSelectGridView.IData>?,
) : LoadMoreRecyclerViewAdapter(mContext) {

    fun getItem(position: Int): SingleSelectGridView.IData? {
        return mList?.getOrNull(position)
    }

    override fun getCount(): Int {
        return mList?.size?:0
    }

    override fun getItemCount(): Int {
        return mList?.size?:0
    }

    override fun getItemViewType(position: Int): Int {
        // With no list the type is 1001, which onCreateViewHolder passes on to the parent; a
        // position past the end yields a null item and therefore type 1.
        val list = mList ?: return 1001
        val item = list.getOrNull(position)
        return if (item?.isTitle == true) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList?.getOrNull(position)
        when(holder) {
            is TitleViewHolder -> {
                holder.bind(item)
            }
            is ItemViewHolder-> {
                holder.bind(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            0-> {
                TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_ranking_tab_title, parent, false))
            }
            1-> {
                ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_ranking_tab_item, parent, false))
            }
            else-> super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Only swaps the reference and makes no notify call here, so the caller has to refresh the
     * adapter for the grid to show the new list.
     */
    fun setData(list: List<SingleSelectGridView.IData>?) {
        this.mList = list
    }

    class TitleViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title)

        fun bind(model: SingleSelectGridView.IData?) {
            if (model != null) {
                titleView.text = model.get()
            } else {
                titleView.text = ""
            }
        }
    }

    /**
     * Inner so that bind can reach the adapter's shared click listener.
     */
    inner class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.name)

        fun bind(model: SingleSelectGridView.IData?, position: Int) {
            if (model != null) {
                nameView.text = model.get()
                nameView.setOnClickListener(mOnItemClickListener)
                nameView.tag = position
            } else {
                nameView.text = ""
            }
        }
    }

}
