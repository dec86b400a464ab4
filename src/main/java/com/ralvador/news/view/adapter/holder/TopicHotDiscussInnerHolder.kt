/*
 * Puts one hot comment, which vote side it sits on and the list view model into the row's
 * data-binding layout, so the layout's own expressions do the drawing.
 */
package com.ralvador.news.view.adapter.holder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.entity.CommentEntity
import com.ralvador.news.viewmodel.TopicNewsListViewModel
import com.renvato.core.databinding.ItemTopicDiscussGridScrollBinding

/** One hot comment of a vote side in a hot comments card. */
class TopicHotDiscussInnerHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val binding: ItemTopicDiscussGridScrollBinding? = DataBindingUtil.bind(view)

    fun setupView(comment: CommentEntity?, isLeftItem: Boolean, viewModel: TopicNewsListViewModel?) {
        binding?.comment = comment
        binding?.left = isLeftItem
        binding?.viewModel = viewModel
        // Applies the new variables at once rather than on the next frame, so a recycled row does
        // not briefly show the comment it held before.
        binding?.executePendingBindings()
    }
}
