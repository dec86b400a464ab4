/*
 * Shows the load-more row placed under a list: a hint line and a progress mark inside a content
 * view, both driven by a single state value. setState decides what is visible and which text the
 * hint gets. It takes an explicit message first, then a stored custom hint for the end-of-list and
 * empty states, and otherwise the state's own string. The last state is kept so setHintText can
 * redraw the row at once. The content's bottom margin can be changed from outside to animate the
 * row.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvato.core.R;

/**
 * The "load more" row under a list: a hint text and a progress mark. The state picks what shows:
 * 0 normal, 1 ready, 2 loading, 3 and 7 no more data, 5 nothing found, 6 hidden.
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_EMPTY = 5;
    public static final int STATE_HIDDEN = 6;
    public static final int STATE_NO_MORE_MALL = 7;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;
    private String mHintText;
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        this(context, true);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, true);
    }

    /** A footer of the normal look on a plain background, or of the dark look (false). */
    public XListViewFooter(Context context, boolean normalType) {
        super(context);
        initView(context, normalType);
    }

    private void initView(Context context, boolean normalType) {
        setOrientation(VERTICAL);
        // Inflated without a parent and then added at full width, so the layout's root takes these
        // parameters.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = moreView.findViewById(R.id.xlistview_footer_hint_textview);
        if (!normalType) {
            // The dark look only changes the hint colour; setState leaves the colour as it is.
            mHintView.setTextColor(0xFFA4ACB2);
        }
        setState(STATE_NORMAL);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        setState(state, null);
    }

    /** Sets the state; a non-empty msg replaces the state's own hint. */
    public void setState(int state, String msg) {
        mState = state;
        // Hidden removes only the content; this row itself stays in the list.
        mContentView.setVisibility(state == STATE_HIDDEN ? View.GONE : View.VISIBLE);
        // Only the loading state shows the progress mark.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        int hint;
        switch (state) {
            case STATE_READY:
                hint = R.string.xlistview_footer_hint_ready;
                break;
            case STATE_LOADING:
                hint = R.string.xlistview_footer_hint_loading;
                break;
            case STATE_NO_MORE:
            case STATE_NO_MORE_MALL:
                hint = R.string.xlistview_footer_hint_no_more;
                break;
            case STATE_EMPTY:
                hint = R.string.xlistview_footer_hint_empty;
                break;
            // Normal, hidden and any unknown state get the normal hint.
            default:
                hint = R.string.xlistview_footer_hint_normal;
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            mHintView.setText(msg);
        } else if (!TextUtils.isEmpty(mHintText) && (state == STATE_NO_MORE || state == STATE_NO_MORE_MALL || state == STATE_EMPTY)) {
            mHintView.setText(mHintText);
        } else {
            mHintView.setText(hint);
        }
    }

    /** The text shown in place of the end-of-list hint. */
    public void setHintText(String hintText) {
        mHintText = hintText;
        // Reapplies the current state so a visible row shows the new hint at once.
        setState(mState);
    }

    public CharSequence getHintText() {
        // Returns the text on screen, which may differ from the stored custom hint.
        return mHintView.getText();
    }

    /** The look used under video lists: light hint text. */
    public void setFooterForVideo() {
        mHintView.setTextColor(0xFFFFFFFF);
    }

    public void setBottomMargin(int height) {
        // Negative values are ignored, leaving the margin as it was.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }
}
