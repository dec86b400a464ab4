/*
 * Builds one child view per adapter item and keeps the selected positions in mSelectedView; these
 * equal child indexes because children are added in item order. setAdapter registers this layout
 * as the adapter's data listener, so notifyDataChanged and setSelectedList clear the selection and
 * rebuild every view. Each tap runs doSelect first, applying the max count, and then calls the
 * click listener. Each selection change sends a copy of the set to the select listener.
 */
package com.ralvador.core.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} filled from a {@link TagAdapter}. A tap reports the tag to the
 * {@link OnTagClickListener}; when a max select count is set (-1 means no limit, 0 no selection),
 * the tap also toggles the tag's selected state.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    /**
     * Starts at -1, so taps select without limit.
     */
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    /** A tag listener written as one "selected" call. */
    public interface OnTagSelectListener extends OnTagClickListener {
        boolean onTagSelected(View view, int position, FlowLayout parent);

        @Override
        default boolean onTagClick(View view, int position, FlowLayout parent) {
            return onTagSelected(view, position, parent);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        // Registers before building so later notifyDataChanged calls rebuild this layout.
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Old tag views are dropped, and every tag is built anew from the adapter.
        removeAllViews();
        TagAdapter adapter = mTagAdapter;
        HashSet<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            if (tagView.getLayoutParams() != null) {
                // Converts the adapter's params to the MarginLayoutParams that FlowLayout's passes
                // cast to.
                addView(tagView, generateLayoutParams(tagView.getLayoutParams()));
            } else {
                addView(tagView);
            }
            // Positions from setSelectedList are checked here but added to the set only after the
            // loop.
            if (preChecked.contains(i)) {
                setChildChecked(i, tagView);
            }
            // An item the adapter marks selected is checked and added at once.
            if (adapter.setSelected(i, adapter.getItem(i))) {
                setChildChecked(i, tagView);
                mSelectedView.add(i);
            }
            tagView.setClickable(true);
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection changes before the click listener runs, so the listener sees the
                    // tag's new state; its return value is not used.
                    doSelect(tagView, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
        }
        mSelectedView.addAll(preChecked);
    }

    /** How many tags can be selected at once: -1 no limit, 0 none. */
    public void setMaxSelectCount(int count) {
        // Above the new limit every selection is cleared, not trimmed: 3 selected with a limit of
        // 2 leaves none. A limit of -1 never clears.
        if (mSelectedView.size() > count && count >= 0) {
            for (Integer pos : mSelectedView) {
                setChildUnChecked(pos, getChildAt(pos));
            }
            mSelectedView.clear();
        }
        mSelectedMax = count;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the selection through it.
        return new HashSet<>(mSelectedView);
    }

    private void setChildChecked(int position, View view) {
        view.setSelected(true);
        mTagAdapter.onSelected(position, view);
    }

    private void setChildUnChecked(int position, View view) {
        view.setSelected(false);
        mTagAdapter.unSelected(position, view);
    }

    private void doSelect(View child, int position) {
        // With a max of 0, taps change nothing and send no select callback; the click listener
        // still runs.
        if (mSelectedMax == 0) {
            return;
        }
        if (!child.isSelected()) {
            // With a limit of 1 and one tag selected, a tap on another tag moves the selection to
            // it.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                Integer preIndex = mSelectedView.iterator().next();
                setChildUnChecked(preIndex, getChildAt(preIndex));
                setChildChecked(position, child);
                mSelectedView.remove(preIndex);
                mSelectedView.add(position);
            } else {
                // At the limit, taps on unselected tags are ignored and no select callback is
                // sent.
                if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                    return;
                }
                setChildChecked(position, child);
                mSelectedView.add(position);
            }
        } else {
            setChildUnChecked(position, child);
            // position is boxed here, so this removes that value from the set, not an index.
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    @Override
    public void onChanged() {
        // Taps made since the last build are dropped; only the adapter's pre-checked and
        // setSelected positions come back.
        mSelectedView.clear();
        changeAdapter();
    }
}
