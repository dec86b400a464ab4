// Stand-in for Sensors Analytics SDK (com.sensorsdata.analytics.android, not served): click hooks; nothing is reported.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;
import android.widget.AdapterView;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }
}
