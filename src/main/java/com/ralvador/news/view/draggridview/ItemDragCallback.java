/*
 * Connects ItemTouchHelper to a BaseItemDraggableAdapter, letting items be dragged in any of four
 * directions but only onto items of the same view type. Items of four fixed view types are never
 * dragged. Drag start, each move and drag end are passed to the adapter. A boolean tag on the item
 * view is set in onSelectedChanged and checked and cleared in clearView, so onItemDragEnd only
 * follows an earlier onItemDragStart. Long-press drag and swipe are both disabled, so drags begin
 * only through ItemTouchHelper.startDrag.
 */
package com.ralvador.news.view.draggridview;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ralvador.module.news.R;

public class ItemDragCallback extends ItemTouchHelper.Callback {

    /**
     * Receives the drag start, move and end events; it is set once in the constructor.
     */
    BaseItemDraggableAdapter mAdapter;
    /**
     * Returned by getMoveThreshold for every holder, as the fraction of the item's size it must
     * travel before a move is considered.
     */
    float mMoveThreshold = 0.1f;
    float mSwipeThreshold = 0.7f;
    int mDragMoveFlags = ItemTouchHelper.UP
            | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//移动
    int mSwipeMoveFlags = ItemTouchHelper.END;//侧滑

    public ItemDragCallback(BaseItemDraggableAdapter adapter) {
        mAdapter = adapter;
    }

    //BaseRecyclerAdapter header/footer中的数据 不允许拖拽
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Flags of (0, 0) make these items neither draggable nor swipeable.
        return isViewCreateByAdapter(viewHolder) ? makeMovementFlags(0, 0) :
                makeMovementFlags(mDragMoveFlags,
                        mSwipeMoveFlags);

    }

    //不同类型之间 item不能拖拽移动
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false here stops ItemTouchHelper from calling onMoved, so the adapter never
        // sees a swap between different view types.
        return source.getItemViewType() == target.getItemViewType();
    }

    //拖拽回调
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        // The positions are not forwarded; the adapter gets only the two holders.
        mAdapter.onItemDragMoving(viewHolder, target);
    }

    //侧滑

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    /**
     * 拖拽开始
     * @param viewHolder
     * @param actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG
                && !isViewCreateByAdapter(viewHolder)) {
            mAdapter.onItemDragStart(viewHolder);
            // Set after the adapter is notified, and only for draggable items, so clearView can
            // tell real drags apart.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 拖拽结束
     * @param recyclerView
     * @param viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The null check is needed because items that were never dragged carry no tag, and
        // unboxing null to boolean would throw.
        if (!isViewCreateByAdapter(viewHolder) && viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) != null
                && (boolean) viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {
            mAdapter.onItemDragEnd(viewHolder);
            // Resetting the tag keeps a later clearView without a new drag start from firing a
            // second onItemDragEnd.
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return mMoveThreshold;
    }

    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return mSwipeThreshold;
    }

    // 适配器自身创建的View类型
    private boolean isViewCreateByAdapter(RecyclerView.ViewHolder viewHolder) {
        int viewType = viewHolder.getItemViewType();
        // These four view types are the only ones this check treats as adapter-created.
        if (viewType == 273
                || viewType == 546
                || viewType == 819
                || viewType == 1365) {
            return true;
        }
        return false;
    }
}
