// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomBaseLoader {
    /** The native ads the adapter handed over. */
    public final List<MediationCustomNativeAd> loadedAds = new ArrayList<>();
    /** How the slot renders: true template (express) rendering, false self-rendering. */
    public boolean expressRender;

    public boolean isExpressRender() {
        return expressRender;
    }

    public boolean isNativeAd() {
        return !expressRender;
    }

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig config);

    public void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        if (ads != null) loadedAds.addAll(ads);
        events.add("loadSuccess:" + (ads == null ? 0 : ads.size()));
    }
}
