/*
 * Wraps an item view and caches views by id, so repeated getView calls on a reused holder skip
 * findViewById.
 */
package com.alvoro.kit.adapter

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AyoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // caches findViewById results by id
    private val views = SparseArray<View>()

    val rootView = itemView
    fun getView(id: Int): View? {
        var view = views.get(id)
        // A missing id stores null, which SparseArray.get also returns for absent keys, so that
        // search repeats.
        if (view == null) {
            view = rootView.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    fun <T> getViewAs(id: Int): T? {
        return getView(id) as T?
    }
}
