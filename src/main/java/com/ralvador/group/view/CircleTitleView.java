package com.ralvador.group.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.ThreadListActivity;

/**
 * The title row of a circle's thread list: its tabs on the left (all threads, featured ones; a PK
 * circle's: all, challenges) and the sort on the right (latest reply, latest post), with a line
 * above it when it is not the list's first row. A tap tells the list the tab and sort chosen.
 */
public class CircleTitleView extends LinearLayout {
    private final TextView[] mTabs = new TextView[2];
    private final TextView[] mSorts = new TextView[2];
    private View mTopLine;
    private int mTab;
    private int mSort;
    private ThreadListActivity.TabChangeSortClickListener mListener;

    public CircleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTopLine = new View(context);
        mTopLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(mTopLine, new LayoutParams(LayoutParams.MATCH_PARENT, dp(8)));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(12), dp(8), dp(12), dp(8));
        row.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < 2; i++) {
            mTabs[i] = text(row, i, true);
        }
        View space = new View(context);
        row.addView(space, new LayoutParams(0, 1, 1));
        for (int i = 0; i < 2; i++) {
            mSorts[i] = text(row, i, false);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setupData(false);
    }

    private TextView text(LinearLayout row, final int index, final boolean tab) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab ? 15 : 12);
        text.setPadding(dp(6), 0, dp(6), 0);
        text.setOnClickListener(v -> {
            int tabPosition = tab ? index : mTab;
            int sortType = tab ? mSort : index;
            if (tabPosition == mTab && sortType == mSort) {
                return;
            }
            setTabChange(tabPosition, sortType);
            if (mListener != null) {
                mListener.onTabChange(tabPosition, sortType);
            }
        });
        row.addView(text);
        return text;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** A PK circle's tabs are all threads and challenges. */
    public void setupData(boolean isPk) {
        mTabs[0].setText(R.string.circle_tab_all);
        mTabs[1].setText(isPk ? R.string.circle_tab_pk : R.string.circle_tab_elite);
        mSorts[0].setText(R.string.circle_sort_reply);
        mSorts[1].setText(R.string.circle_sort_post);
        setTabChange(mTab, mSort);
    }

    public void setOnSortClickListener(ThreadListActivity.TabChangeSortClickListener listener) {
        mListener = listener;
    }

    /** Shows tab tabPosition and sort sortType as chosen. */
    public void setTabChange(int tabPosition, int sortType) {
        mTab = tabPosition == 1 ? 1 : 0;
        mSort = sortType == 1 ? 1 : 0;
        for (int i = 0; i < 2; i++) {
            mTabs[i].setSelected(i == mTab);
            mTabs[i].setTextColor(i == mTab ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            mSorts[i].setSelected(i == mSort);
            mSorts[i].setTextColor(i == mSort ? Color.parseColor("#16B13A") : Color.parseColor("#999999"));
        }
    }

    public void setTopLineVisible(boolean visible) {
        mTopLine.setVisibility(visible ? VISIBLE : GONE);
    }
}
