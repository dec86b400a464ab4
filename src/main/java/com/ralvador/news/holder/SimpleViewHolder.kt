/*
 * Wraps a RecyclerView item view and exposes it through view, cast to the type T chosen by the
 * caller.
 */
package com.ralvador.news.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder<out T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val view = itemView as T
}
