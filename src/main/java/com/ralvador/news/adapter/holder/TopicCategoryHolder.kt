/*
 * Holds an inflated topic category binding for a RecyclerView row and exposes it as binding.
 */
package com.ralvador.news.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import com.renvato.core.databinding.ItemTopicCategoryBinding

class TopicCategoryHolder(var binding: ItemTopicCategoryBinding): RecyclerView.ViewHolder(binding.root) {
}
