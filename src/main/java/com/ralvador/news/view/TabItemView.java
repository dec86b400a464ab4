/*
 * Builds a tab in code as a FrameLayout with three children: a centred name label, a count bubble
 * pinned to the top right that stays hidden until a nonzero count is set, and a short bar centred
 * along the bottom. The overridden setSelected keeps the view's selected state, the name's colour
 * and the bar's visibility in step, so the owning row only has to call setSelected. Sizes are
 * given in dp and turned into pixels by dip, which reads the display metrics.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One tab of a {@link TabItemLayout2}: its name, a count bubble at the top right and a selected look. */
public class TabItemView extends FrameLayout {

    /**
     * COLOR_SELECTED colours the selected name, the bar and the bubble's background; COLOR_NORMAL
     * is used only for the name of an unselected tab.
     */
    private static final int COLOR_SELECTED = 0xFF30B544;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final TextView mTextView;
    private final TextView mTabNumView;
    private final View mIndicator;

    public TabItemView(Context context) {
        super(context);
        int pad = dip(10);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTextView.setPadding(pad, pad, pad, pad);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTabNumView = new TextView(context);
        mTabNumView.setTextColor(Color.WHITE);
        mTabNumView.setBackgroundColor(COLOR_SELECTED);
        mTabNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTabNumView.setGravity(Gravity.CENTER);
        mTabNumView.setVisibility(GONE);
        addView(mTabNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));

        mIndicator = new View(context);
        mIndicator.setBackgroundColor(COLOR_SELECTED);
        addView(mIndicator, new LayoutParams(dip(20), dip(2), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Runs after all three children exist, so the overridden setSelected can set the starting
        // name colour and hide the bar.
        setSelected(false);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getTabNumView() {
        return mTabNumView;
    }

    public void setTabName(String name) {
        mTextView.setText(name);
    }

    public String getTabName() {
        return mTextView.getText().toString();
    }

    /** Shows num in the bubble; an empty num or "0" hides it. */
    public void setTabNum(String num) {
        // "0" is compared as text, so values such as "00" or " 0" still show the bubble.
        if (TextUtils.isEmpty(num) || "0".equals(num)) {
            mTabNumView.setVisibility(GONE);
        } else {
            mTabNumView.setText(num);
            mTabNumView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTextView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        mIndicator.setVisibility(selected ? VISIBLE : INVISIBLE);
    }

    /**
     * The cast truncates: 10 dp at density 1.5 gives 15 px, and 10 dp at density 2.625 gives
     * 26.25, which becomes 26.
     */
    private int dip(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
