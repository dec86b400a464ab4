// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp) draw-video widget parameters.
package com.bytedance.sdk.dp;

import android.view.View;

/** The settings of a draw (full-screen short video) widget: close button and ad listener. */
public class DPWidgetDrawParams {
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public IDPAdListener mAdListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        mAdListener = listener;
        return this;
    }
}
