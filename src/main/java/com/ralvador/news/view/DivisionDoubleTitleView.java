/*
 * A plain LinearLayout whose children come from the layout that inflates it; setTitle looks up the
 * division_title child on each call.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.R;

/** A division's heading in the standings list: its name above the standings column titles. */
public class DivisionDoubleTitleView extends LinearLayout {

    public DivisionDoubleTitleView(Context context) {
        super(context);
    }

    public DivisionDoubleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DivisionDoubleTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call this only after the children are inflated, because the title view is looked up each
     * time instead of being held in a field.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.division_title)).setText(title);
    }
}
