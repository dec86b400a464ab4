// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomBaseLoader {
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public final void callRewardVideoAdShow() { events.add("show"); }
    public final void callRewardVideoAdClick() { events.add("click"); }
    public final void callRewardVideoAdClosed() { events.add("dismiss"); }
    public final void callRewardVideoComplete() { events.add("complete"); }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        events.add("reward:" + item.rewardVerify());
    }
}
