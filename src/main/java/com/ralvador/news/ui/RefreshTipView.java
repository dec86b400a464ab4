/*
 * Times how long the view stays bound before a temporary detach. bindView stamps the bind time and
 * the count flag. Until bindView runs, mNeedCount is false, so a detach reports nothing.
 */
package com.ralvador.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.news.util.AnalyticsHelper;

/**
 * 临时分离时，若绑定已超过1秒且需要计数，则上报
 */
public class RefreshTipView extends LinearLayout{
    private boolean mNeedCount;
    /**
     * Wall-clock milliseconds at the last bindView call.
     */
    private long mScanTime;

    public RefreshTipView(Context context) {
        this(context, null);
    }

    public RefreshTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bindView(boolean needCount) {
        this.mScanTime = System.currentTimeMillis();
        this.mNeedCount = needCount;
    }


    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        // For example, with bindView at t=10000, a detach at 10800 gives 800, so nothing is sent;
        // a detach at 11500 gives 1500 and reports. Exactly 1000 ms does not report.
        if(System.currentTimeMillis()-mScanTime>1000&&mNeedCount) {
            AnalyticsHelper.reportRefresh();
        }
    }

}
