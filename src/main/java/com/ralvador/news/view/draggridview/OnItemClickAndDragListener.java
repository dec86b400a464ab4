package com.ralvador.news.view.draggridview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told of item clicks and of each step of an item drag in BaseItemDraggableAdapter.
 */
public interface OnItemClickAndDragListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder);

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
