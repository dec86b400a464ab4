package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs built from a list of names. A tap is reported to the
 * {@link TabItemLayoutListener2} with the tab's index; the owner marks the selection with
 * {@link #setItemSelected(int)}.
 */
public class TabItemLayout2 extends LinearLayout implements View.OnClickListener {

    public interface TabItemLayoutListener2 {
        void onItemClicked(int position);
    }

    private final List<TabItemView> mItems = new ArrayList<>();
    private TabItemLayoutListener2 mListener;

    public TabItemLayout2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabItemLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemLayoutListener(TabItemLayoutListener2 listener) {
        mListener = listener;
    }

    /** Builds one tab per name, with the tab at position selected. */
    public void setupData(List<String> tabs, int position) {
        removeAllViews();
        mItems.clear();
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            TabItemView item = new TabItemView(getContext());
            item.setTabName(tabs.get(i));
            item.setTag(i);
            item.setOnClickListener(this);
            item.setSelected(i == position);
            mItems.add(item);
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Renames the tabs in order; extra names are ignored. */
    public void updateTabNames(List<String> names) {
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.size() && i < mItems.size(); i++) {
            mItems.get(i).setTabName(names.get(i));
        }
    }

    /** Renames the tabs and sets the number shown on each, both in tab order. */
    public void updateTabNames(List<String> names, List<String> nums) {
        updateTabNames(names);
        if (nums == null) {
            return;
        }
        for (int i = 0; i < nums.size() && i < mItems.size(); i++) {
            mItems.get(i).setTabNum(nums.get(i));
        }
    }

    public void setItemSelected(int position) {
        for (int i = 0; i < mItems.size(); i++) {
            mItems.get(i).setSelected(i == position);
        }
    }

    /** The selected tab's index, or -1 when none is selected. */
    public int getPosition() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public TabItemView getTabItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    public int getTabCount() {
        return mItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null && v.getTag() instanceof Integer) {
            mListener.onItemClicked((Integer) v.getTag());
        }
    }
}
