/*
 * Builds the tab's view lazily on the first getView and keeps it for later calls. State and count
 * are stored in fields, so values set before the view exists are applied when it is built.
 * Selection is shown by setSelected on the frame, which the frame passes down to the title, so its
 * selector icon switches.
 */
package com.ralvador.news.view.indicator.dqd;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.news.view.indicator.BaseIndicator;
import com.ralvador.news.view.indicator.IndicatorItem;

/**
 * A tab of SimpleIndicator: an icon (a selector drawable, shown selected with the tab) above the
 * title, and an unread count over the icon.
 */
public class SimpleIndicatorItem implements IndicatorItem {

    private final Context mContext;
    private final String mTitle;
    private final int mIconRes;
    private View mView;
    private TextView mTitleView;
    private TextView mNotifyView;
    private int mStatus = BaseIndicator.STATUS_UNSELECTED;
    private int mNotify;

    public SimpleIndicatorItem(Context context, String title, int iconRes) {
        mContext = context;
        mTitle = title;
        mIconRes = iconRes;
    }

    @Override
    public View getView(int index) {
        // The index is not used; one view is built per item.
        if (mView == null) {
            FrameLayout frame = new FrameLayout(mContext);
            mTitleView = new TextView(mContext);
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setText(mTitle);
            mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, mIconRes, 0, 0);
            frame.addView(mTitleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            mNotifyView = new TextView(mContext);
            frame.addView(mNotifyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            mView = frame;
            // Replays the state and count stored before the view existed.
            setState(mStatus);
            setNotify(mNotify);
        }
        return mView;
    }

    @Override
    public void setState(int status) {
        mStatus = status;
        if (mView != null) {
            // Only STATUS_SELECTED marks the tab selected; any other status clears it.
            mView.setSelected(status == BaseIndicator.STATUS_SELECTED);
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    /**
     * Shows the count over the icon; 0 or less hides it.
     */
    @Override
    public void setNotify(int count) {
        mNotify = count;
        if (mNotifyView != null) {
            mNotifyView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // Example: 150 shows "99+". The text is still set while the count is hidden.
            mNotifyView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
