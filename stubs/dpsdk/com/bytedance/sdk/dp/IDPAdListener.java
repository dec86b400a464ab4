// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp) ad listener.
package com.bytedance.sdk.dp;

import java.util.Map;

/** Told when an ad inside the widget shows or is clicked, with the ad's data (e.g. "ad_id"). */
public abstract class IDPAdListener {
    public void onDPAdShow(Map<String, Object> map) {
    }

    public void onDPAdClicked(Map<String, Object> map) {
    }
}
