/*
 * Adds item click and drag reordering on top of BaseQuickAdapter. enableClickAndDragItem stores
 * the ItemTouchHelper, picks the handle view and trigger, and builds the listeners.
 * onBindViewHolder then attaches those listeners to each bound row and tags the view with its
 * holder, so a shared listener can start a drag on the right row. onItemDragMoving reorders mData
 * by adjacent swaps and notifies the move. The drag callbacks report positions minus the header
 * count. The swipe flag is only stored and reported.
 */
package com.ralvador.news.view.draggridview;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.module.news.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T> extends BaseQuickAdapter<T> {
    /**
     * Zero means no handle view, so the whole row starts a drag on long press.
     */
    private static final int NO_TOGGLE_VIEW = 0;
    private static final String ERROR_NOT_SAME_ITEMTOUCHHELPER = "Item drag and item swipe should pass the same ItemTouchHelper";
    protected int mToggleViewId = NO_TOGGLE_VIEW;
    protected boolean itemDragEnabled = false;
    protected boolean itemSwipeEnabled = false;
    protected boolean mDragOnLongPress = true;

    protected ItemTouchHelper mItemTouchHelper;
    protected OnItemClickAndDragListener mOnItemClickAndDragListener;

    protected View.OnClickListener mOnClickListener;
    protected View.OnTouchListener mOnToggleViewTouchListener;
    protected View.OnLongClickListener mOnToggleViewLongClickListener;
    protected OnItemClickListener mOnItemClickListener;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(View contentView, List<T> data) {
        super(contentView, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Lets the base class bind first, then layers drag and click wiring on top.
        super.onBindViewHolder(holder, position);
        final int viewType = holder.getItemViewType();
        // Nothing is wired until drag has been enabled with a touch helper.
        if (mItemTouchHelper == null || !itemDragEnabled) return;
        // Rows of these four view types get no drag or click wiring.
        if (viewType == 546 || viewType == 273 || viewType == 1365 || viewType == 819)
            return;
        if (mToggleViewId != NO_TOGGLE_VIEW) {
            View toggleView = ((BaseViewHolder) holder).getView(mToggleViewId);
            if (toggleView != null) {
                // The holder is stored on the view so the shared listeners can find which row was
                // touched.
                toggleView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
                if (mDragOnLongPress) {
                    toggleView.setOnLongClickListener(mOnToggleViewLongClickListener);
                } else {
                    toggleView.setOnTouchListener(mOnToggleViewTouchListener);
                }
            }
        } else {
            // Without a handle view, the row always drags on long press, whatever mDragOnLongPress
            // says.
            holder.itemView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder);
            holder.itemView.setOnLongClickListener(mOnToggleViewLongClickListener);
        }
        // Non-null here, because drag can only be enabled through enableClickAndDragItem, which
        // also builds this listener.
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    public void setToggleViewId(int toggleViewId) {
        mToggleViewId = toggleViewId;
    }

    /**
     * After this call the long-click listener is always non-null, and the touch listener is
     * non-null only when drag starts on touch-down. Binding picks the matching one for a toggle
     * view using the same flag.
     */
    public void setToggleDragOnLongPress(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
        mOnToggleViewTouchListener = null;
        mOnToggleViewLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                if (mItemTouchHelper != null && itemDragEnabled) {
                    mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                }
                NBSActionInstrumentation.onLongClickEventExit();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        if (!mDragOnLongPress) {
            mOnToggleViewTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is consumed, so the drag starts as soon as the finger
                    // touches the handle.
                    boolean returnValue = false;
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && mDragOnLongPress == false) {
                        if (mItemTouchHelper != null && itemDragEnabled) {
                            mItemTouchHelper.startDrag((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                        }
                        returnValue = true;
                    }
                    return returnValue;
                }
            };
        }
    }


    /**
     * start setup item click
     */
    private void setItemClick() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mOnItemClickAndDragListener != null) {
                    mOnItemClickAndDragListener.onItemClick((RecyclerView.ViewHolder) v.getTag(R.id.BaseQuickAdapter_viewholder_support));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    public void enableClickAndDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        // Defaults to no handle view and long-press dragging.
        enableClickAndDragItem(itemTouchHelper, NO_TOGGLE_VIEW, true);
    }

    public void enableClickAndDragItem(@NonNull ItemTouchHelper itemTouchHelper, int toggleDragViewId, boolean dragOnLongPress) {
        itemDragEnabled = true;
        mItemTouchHelper = itemTouchHelper;
        setToggleViewId(toggleDragViewId);
        setToggleDragOnLongPress(dragOnLongPress);
        // Runs after the helper and flags are set, so the click listener exists before the next
        // bind attaches it.
        setItemClick();
    }

    public void disableDragItem() {
        // Listeners already attached stay in place, but the drag listeners check the flag and
        // helper and do nothing. Clicks are still reported.
        itemDragEnabled = false;
        mItemTouchHelper = null;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled;
    }

    public void enableSwipeItem() {
        itemSwipeEnabled = true;
    }

    public void disableSwipeItem() {
        itemSwipeEnabled = false;
    }

    public boolean isItemSwipeEnable() {
        return itemSwipeEnabled;
    }

    /***
     * set on item click and drag listener
     */
    public void setOnItemDragListener(OnItemClickAndDragListener listener) {
        mOnItemClickAndDragListener = listener;
    }

    public int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        // Subtracts header rows. For example, adapter position 3 with one header gives data index
        // 2.
        return viewHolder.getAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemClickAndDragListener != null && itemDragEnabled) {
            mOnItemClickAndDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);

        // Adjacent swaps shift the rows in between by one. For example, from 1 to 4 swaps (1,2),
        // (2,3) and (3,4), so the item lands at 4.
        if (from < to) {
            for (int i = from; i < to; i++) {
                java.util.Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                java.util.Collections.swap(mData, i, i - 1);
            }
        }
        // Uses adapter positions, headers included, to match what the RecyclerView shows.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        // The data is reordered even when drag is disabled. Only the callback depends on the flag.
        if (mOnItemClickAndDragListener != null && itemDragEnabled) {
            mOnItemClickAndDragListener.onItemDragMoving(source, from, target, to);
        }

    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (mOnItemClickAndDragListener != null && itemDragEnabled) {
            mOnItemClickAndDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置item长点监听
     */
    public void setOnItemLongClickListener(OnItemClickListener mOnItemClickListener) {
        // Writes the same field as setOnItemClickListener, so whichever setter runs last wins.
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
