/*
 * A list adapter for the comment sort options. Each row shows a model's title, and its TextView is
 * marked selected when the model says so. The item id is simply the position, and getItem returns
 * the NewsGsonModel at that index.
 */
package com.ralvador.news.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ralvador.news.model.gson.NewsGsonModel
import com.renvato.core.R

/**
 * 评论排序
 */
class SortAdapter @JvmOverloads constructor(var mSorts: List<NewsGsonModel>, var context: Context?) : BaseAdapter() {

    override fun getCount(): Int {
        return mSorts.size
    }

    override fun getItem(position: Int): Any {
        return mSorts[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SuspiciousIndentation", "ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is never reused, which is why the
        // ViewHolder lint warning is suppressed.
        val view: View = LayoutInflater.from(context).inflate(
                R.layout.item_sub_comment_sort, parent, false)
        val sort = view.findViewById<TextView>(R.id.sort_time_up)
        val model = mSorts[position]
        sort.text = model.title
        // The TextView's selected state mirrors the model, so the selected option draws in its
        // selected state.
        sort.isSelected = model.isSelected
        return view
    }
}
