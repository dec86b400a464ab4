/*
 * Manages a strip of indicator items, one equal-weight view per IndicatorItem inside the inflated
 * item_container. It tracks the selected index in currentItem, with -1 meaning none. Clicks,
 * setItems and setCurrentItem unselect the previous item, mark the new one STATUS_SELECTED and
 * report it through onItemClickedNew to the optional OnIndicatorActionCallback. Clicks on the
 * current or an already-selected item go to onCurrentItemClicked instead. Subclasses supply
 * onPageScrolled.
 */
package com.ralvador.news.view.indicator;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.alvoro.core.CoreUtils;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public abstract class BaseIndicator extends RelativeLayout {

    /**
     * These values are passed to IndicatorItem.setState and compared with getStatus in the click
     * handler.
     */
    public static final int STATUS_SELECTED = 1;
    public static final int STATUS_UNSELECTED = 2;
    public static final int STATUS_LOADING = 3;

    protected OnIndicatorActionCallback callback;

    protected List<IndicatorItem> items;

    /**
     * Index into items of the selected item, or -1 when none; dataSetChanged resets it before
     * rebuilding.
     */
    protected int currentItem = -1;

    public BaseIndicator(@NonNull Context context) {
        super(context);
        init();
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseIndicator(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setItems(List<IndicatorItem> list) {
        // Position 0 is preselected, so a non-empty list fires onItemSelected(0) on the callback
        // if one is set.
        setItems(list, 0);
    }

    public void setItems(List<IndicatorItem> list, int currentPosition) {
        this.items = list;
        dataSetChanged(currentPosition);
    }

    public void setCallback(OnIndicatorActionCallback callback) {
        this.callback = callback;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the item_container that dataSetChanged looks up
        // is a descendant; every constructor runs this first.
        inflater.inflate(R.layout.layout_base_indicator_container, this, true);
    }

    public void dataSetChanged(final int currentPosition) {
        LinearLayout itemContainer = (LinearLayout) findViewById(R.id.item_container);
        // Views are rebuilt from scratch, and the old click listeners go away with the removed
        // views.
        itemContainer.removeAllViews();
        currentItem = -1;
        for (int i = 0; i < CoreUtils.size(items); i++) {
            IndicatorItem item = items.get(i);
            // A final copy is needed because the listener captures it and the loop variable i
            // changes.
            final int pos = i;
            View view = item.getView(i);
            itemContainer.addView(view, createLayoutParam());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The comparison uses currentItem at click time, not the value it had when the
                    // listener was built.
                    if (currentItem == pos) {
                        onItemClickedNotNew(pos);
                    } else {
                        // The previous item is unselected only when the clicked item becomes
                        // current.
                        int status = item.getStatus();
                        // Example: with currentItem 1, clicking UNSELECTED item 3 sets item 1
                        // UNSELECTED, makes currentItem 3, marks item 3 SELECTED and calls
                        // onItemSelected(3). A click on an item with any other status, such as
                        // STATUS_LOADING, changes nothing and calls no callback.
                        if (status == STATUS_UNSELECTED) {
                            if (currentItem != -1) {
                                items.get(currentItem).setState(STATUS_UNSELECTED);
                            }
                            currentItem = pos;
                            item.setState(STATUS_SELECTED);
                            onItemClickedNew(pos);
                        } else if (status == STATUS_SELECTED) {
                            onItemClickedNotNew(pos);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // If currentPosition is out of range, for example 5 with three items, nothing is
            // selected, currentItem stays -1 and no callback fires.
            if (i == currentPosition) {
                currentItem = currentPosition;
                item.setState(STATUS_SELECTED);
                // This fires while the list is being built, so the callback must be set before
                // setItems to hear about the initial selection.
                onItemClickedNew(currentPosition);
            }
        }
    }

    private LinearLayout.LayoutParams createLayoutParam() {
        // A size of 0 with weight 1 gives every item an equal share of the container's space along
        // its orientation.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        param.weight = 1.0f;
        return param;
    }

    public void onItemClickedNew(int position) {
        if (callback != null) {
            callback.onItemSelected(position);
        }
    }

    public void onItemClickedNotNew(int position) {
        if (callback != null) {
            callback.onCurrentItemClicked(position);
        }
    }

    public abstract void onPageScrolled(int position, int positionOffset);

    /**
     * 设置指定位置Item的状态
     *
     * @param position
     * @param status
     */
    public void setItemState(int position, int status) {
        // Out-of-range positions are ignored; only the item's state changes, never currentItem.
        if (position >= 0 && position < CoreUtils.size(items)) {
            items.get(position).setState(status);
        }
    }

    public void setNotify(int position, int status) {
        if (position >= 0 && position < CoreUtils.size(items)) {
            // Uses the same bounds rule as setItemState but forwards the value to setNotify.
            items.get(position).setNotify(status);
        }
    }

    /**
     * 设置当前默认的Item的位置
     * @param currentItem
     */
    public void setCurrentItem(int currentItem) {
        // Precondition: the index must be valid for items, since it is used directly. Passing the
        // current index does nothing and fires no callback.
        if (this.currentItem != currentItem) {
            if (this.currentItem != -1) {
                items.get(this.currentItem).setState(STATUS_UNSELECTED);
            }
            this.currentItem = currentItem;
            items.get(this.currentItem).setState(STATUS_SELECTED);
            // The callback fires here even though no click happened, just as on a user selection.
            onItemClickedNew(currentItem);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
