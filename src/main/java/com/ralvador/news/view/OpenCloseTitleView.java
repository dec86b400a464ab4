package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * The open/close switch of a collapsible group row. It keeps the open state; a tap flips it and
 * tells the {@link TabChangeSortClickListener} the new state and the row's position.
 */
public class OpenCloseTitleView extends LinearLayout implements View.OnClickListener {

    public interface TabChangeSortClickListener {
        void onTabChange(boolean open, int position);
    }

    private final TextView mLabel;
    private boolean mOpen;
    private int mPosition;
    private TabChangeSortClickListener mListener;

    public OpenCloseTitleView(Context context) {
        this(context, null);
    }

    public OpenCloseTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mLabel.setTextColor(0xFF848B91);
        addView(mLabel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        showState();
    }

    /** Sets the state and the row position reported on the next tap. */
    public void setupData(boolean open, int position) {
        mOpen = open;
        mPosition = position;
        showState();
    }

    public boolean getOpenStatus() {
        return mOpen;
    }

    public void setOnSortClickListener(TabChangeSortClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mOpen = !mOpen;
        showState();
        if (mListener != null) {
            mListener.onTabChange(mOpen, mPosition);
        }
    }

    private void showState() {
        mLabel.setText(mOpen ? R.string.open_close_title_close : R.string.open_close_title_open);
    }
}
