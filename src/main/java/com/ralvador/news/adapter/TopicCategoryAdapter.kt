/*
 * Backs a horizontal list of topic chips with single selection. Each row binds a news model and a
 * main flag. A tap moves the selection, refreshes the old and new rows through boolean payloads,
 * and reports the tap to the itemClick callback. The selected index lives in selectedPos, where -1
 * means none, and the payload bind path updates only the flag without rebinding the model.
 */
package com.ralvador.news.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.adapter.holder.TopicCategoryHolder
import com.ralvador.news.model.gson.NewsGsonModel
import com.alvoro.core.StringUtils
import com.renvato.core.databinding.ItemTopicCategoryBinding

class TopicCategoryAdapter(private val itemClick: (position: Int, cancelMain: Boolean) -> Unit) :
    RecyclerView.Adapter<TopicCategoryHolder>() {

    /**
     * Stored by setData without any notify call, so new data shows only once the caller triggers a
     * refresh.
     */
    private var items: List<NewsGsonModel>? = null
    private var selectedPos = -1

    fun setData(data: List<NewsGsonModel>?) {
        items = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicCategoryHolder {
        val binding = ItemTopicCategoryBinding.inflate(LayoutInflater.from(parent.context))

        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            StringUtils.instance.dpToPx(36f)
        )
        return TopicCategoryHolder(binding)
    }

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: TopicCategoryHolder, position: Int) {
        holder.binding.newsModel = items?.get(position)
        holder.binding.main = position == selectedPos
        holder.binding.root.setOnClickListener {
            val oldPos = selectedPos
            selectedPos = position
            notifyItemChanged(oldPos, false)
            notifyItemChanged(selectedPos, true)
            // The flag is true when a different chip was tapped and false when the selected chip
            // was tapped again; e.g. with selectedPos 2, tapping position 2 gives itemClick(2,
            // false).
            itemClick(position, oldPos != selectedPos)
            // Clicking the selected item again clears the selection
            if (oldPos == selectedPos) {
                selectedPos = -1
            }
        }
    }

    override fun onBindViewHolder(
        holder: TopicCategoryHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The payload carries the item's new selected state
        if (payloads.isEmpty()) super.onBindViewHolder(
            holder,
            position,
            payloads
        ) else holder.binding.main = payloads[0] as Boolean
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
