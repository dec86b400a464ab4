/*
 * Supplies a grid of gift cells: each cell comes from a layout whose root is cast to GiftView and
 * is then filled with the gift at its position through setGift. A null list shows as an empty
 * grid.
 */
package com.ralvador.match.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ralvador.match.R
import com.ralvador.match.view.GiftView
import com.ralvador.news.entity.GiftEntity

class GiftGridAdapter(private val context: Context, var list: MutableList<GiftEntity>?) : BaseAdapter() {

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var convertView = view
        // A recycled view is reused as-is and only refilled. Inflating with a null parent means
        // the layout's root attributes are not tied to the grid.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_view_gift, null)
        }
        (convertView as GiftView).setGift(getItem(position))
        return convertView
    }

    override fun getItem(position: Int): GiftEntity? {
        return list?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
