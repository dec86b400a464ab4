/*
 * Shows a list of strings, supplied once at construction, as tip rows and hands the tapped string
 * to the callback.
 */
package com.ralvador.news.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.module.news.R
import com.ralvador.news.holder.TipsHolder

class TipsAdapter(private val data: List<String>?, sendCallBack: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val callback: (String) -> Unit

    init {
        callback = sendCallBack
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TipsHolder) {
            // A position beyond the list binds null, and the click listener is set again on every
            // bind so it captures this row's current item.
            val item = data?.getOrNull(position)
            holder.bindText(item)
            holder.rootView.setOnClickListener {
                onItemClick(item)
            }
        }
    }

    private fun onItemClick(item: String?) {
        // Null or empty items are not passed on, which is what makes the non-null assertion below
        // hold.
        if (TextUtils.isEmpty(item)) return
        callback.invoke(item!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_super_topic_tips, parent, false)
        return TipsHolder(itemView)
    }
}
