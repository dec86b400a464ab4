/*
 * Builds a three-part row in code: the title takes the spare width, and the info text and the
 * count badge follow it at their own sizes. setTitleInfo and setNotify are the only ways to change
 * what it shows.
 */
package com.ralvador.mall.ui.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tappable form row: a title on the left, an info text and an unread count on the right.
 */
public class FormMenu extends LinearLayout {
    private final TextView mTitleTv;
    private final TextView mInfoTv;
    private final TextView mNotifyTv;

    public FormMenu(Context context) {
        this(context, null);
    }

    public FormMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv = new TextView(context);
        // Zero width with weight 1 lets the title fill whatever the other two leave, which pushes
        // them to the right edge.
        addView(mTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mInfoTv = new TextView(context);
        addView(mInfoTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mNotifyTv = new TextView(context);
        addView(mNotifyTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The count starts hidden.
        setNotify(0);
    }

    public void setTitleInfo(CharSequence title, CharSequence info) {
        mTitleTv.setText(title == null ? "" : title);
        mInfoTv.setText(info == null ? "" : info);
    }

    /**
     * Shows the count; zero or less hides it.
     */
    public void setNotify(int count) {
        mNotifyTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The text is written even when the view is hidden, so a count of 0 still holds "0".
        mNotifyTv.setText(String.valueOf(count));
    }
}
