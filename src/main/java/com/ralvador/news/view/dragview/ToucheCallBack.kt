/*
 * Tells ItemTouchHelper that only channels in use move, in all four directions, and that nothing
 * swipes. Each move is handed to ChannelAdapter.onItemMove, whose false result turns away drops
 * onto headers or onto channels not in use.
 */
package com.ralvador.news.view.dragview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Drags the channels in use of a [ChannelAdapter] (the adapter starts a drag on a long press). */
class ToucheCallBack(private val adapter: ChannelAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val drag = if (viewHolder.itemViewType == ChannelAdapter.TYPE_MY)
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT else 0
        return makeMovementFlags(drag, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean =
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * Off, so drags begin only when the adapter's long-click listener asks for one.
     */
    override fun isLongPressDragEnabled(): Boolean = false
}
