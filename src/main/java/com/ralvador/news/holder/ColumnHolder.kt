/*
 * Row holder for a column item whose view fields start null and are not assigned here, so whoever
 * binds the row must set them from the item view.
 */
package com.ralvador.news.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvador.news.view.UnifyImageView

class ColumnHolder(view: View) : RecyclerView.ViewHolder(view) {
    var icon: ImageView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var dateView: TextView? = null
    var image: UnifyImageView? = null
}
