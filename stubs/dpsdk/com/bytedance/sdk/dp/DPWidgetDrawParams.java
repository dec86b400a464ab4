// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp) draw-video widget parameters.
package com.bytedance.sdk.dp;

import android.view.View;

/** The settings of a draw (full-screen short video) widget: close button and ad listener (the stand-in builds no widget, so it keeps none). */
public class DPWidgetDrawParams {

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        return this;
    }
}
