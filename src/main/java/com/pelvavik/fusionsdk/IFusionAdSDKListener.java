/*
 * Outcome of FusionCore.init; a missing or empty app id reports failure.
 */
package com.pelvavik.fusionsdk;

public interface IFusionAdSDKListener {
    void onSdkInitSuccess();

    void onSdkInitFail();
}
