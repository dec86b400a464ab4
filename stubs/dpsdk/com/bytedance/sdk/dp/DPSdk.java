// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp) entry point: the SDK is not started here, so it builds no widgets.
package com.bytedance.sdk.dp;

/** The SDK's widget factory. */
public class DPSdk {

    public interface IDPWidgetFactory {
        /** The draw-video widget, or null while the SDK has not started (always here: no content). */
        IDPWidget createDraw(DPWidgetDrawParams params);
    }

    private static final IDPWidgetFactory FACTORY = params -> null;

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
