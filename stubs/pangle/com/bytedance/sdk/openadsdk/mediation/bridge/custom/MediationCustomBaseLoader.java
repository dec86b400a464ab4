// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Common host side of the custom loaders: bidding type and the events the adapter reports. */
public abstract class MediationCustomBaseLoader {
    /** Events in order, e.g. "loadSuccess:120.0", "loadFail:9998:msg", "show", "click", "dismiss". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** 1 client bidding, 2 server bidding, 0 waterfall. */
    public int biddingType;

    public int getBiddingType() {
        return biddingType;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        events.add("bidResult:" + win + ":" + winnerPrice);
    }

    public void receiveBidResult(boolean win, double winnerPrice, String loseReason, Map<String, Object> extra) {
        events.add("bidResult:" + win + ":" + winnerPrice);
    }

    public void onDestroy() { }

    public void onPause() { }

    public void onResume() { }

    public void callLoadSuccess() {
        events.add("loadSuccess");
    }

    public void callLoadSuccess(double ecpm) {
        events.add("loadSuccess:" + ecpm);
    }

    public void callLoadFail(int code, String message) {
        events.add("loadFail:" + code + ":" + message);
    }
}
