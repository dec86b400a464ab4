package com.pelvavik.fusionsdk.proto;

import android.content.Intent;

import com.pelvavik.fusionsdk.activity.AdDelegate;

/** The SDK core's side of its screens: which page an AdDetailActivity intent opens. */
public interface Manager {
    AdDelegate getAdDelegate(Intent intent);
}
