package com.ralvador.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * The empty view of a web page: the empty/error states of EmptyView plus the page's load progress,
 * shown as a thin bar along its top until the page reaches 100.
 */
public class WebEmptyView extends EmptyView {

    private final ProgressBar mProgressBar;
    private int mProgress;

    public WebEmptyView(Context context) {
        this(context, null);
    }

    public WebEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), Gravity.TOP));
    }

    public int getProgress() {
        return mProgress;
    }

    /** The page's load progress (0-100); the bar hides when the page is loaded. */
    public void onProgressChanged(int progress) {
        mProgress = progress;
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress >= 100 ? GONE : VISIBLE);
    }

    /** The page has nothing to show. */
    public void onEmptyData() {
        onEmpty();
    }
}
