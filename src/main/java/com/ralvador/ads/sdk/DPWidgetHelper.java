package com.ralvador.ads.sdk;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;

/** Builds the content SDK's widgets for the pages that show them. */
public class DPWidgetHelper {

    private static final DPWidgetHelper INSTANCE = new DPWidgetHelper();

    public static DPWidgetHelper getInstance() {
        return INSTANCE;
    }

    /** The draw (short video) widget, or null while the SDK has not started. */
    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }
}
