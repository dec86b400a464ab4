package com.ralvador.core.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alvoro.core.Logger2

/**
 * The feed's staggered grid: a layout pass that finds the adapter changed under it (rows posted
 * while RecyclerView computes a layout) is logged and dropped instead of crashing the page.
 */
class CommonStaggeredGridLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation) {
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Logger2.log("CommonStaggeredGridLayoutManager", "onLayoutChildren: $e")
        }
    }
}
