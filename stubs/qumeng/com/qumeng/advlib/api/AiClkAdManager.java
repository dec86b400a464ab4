// Stand-in for the Qumeng ad SDK (com.qumeng.advlib, vendor AAR not served): hands back the fill or error a run or test sets.
package com.qumeng.advlib.api;

import com.qumeng.advlib.core.IMultiAdRequest;

public class AiClkAdManager {
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public IMultiAdRequest createAdRequest() {
        return new IMultiAdRequest();
    }
}
