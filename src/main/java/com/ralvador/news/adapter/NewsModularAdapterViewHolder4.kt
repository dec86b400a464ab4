/*
 * A bare RecyclerView holder that stores only the given item view.
 */
package com.ralvador.news.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NewsModularAdapterViewHolder4 constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
