package com.pelvavik.fusionsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The page an ad opens inside AdDetailActivity (landing page, video detail ...): the activity
 * hands its lifecycle to it. Every step does nothing unless the page overrides it.
 */
public abstract class AdDelegate {
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void onBeforeCreate(Bundle savedInstanceState, Intent intent) {
    }

    public void onAfterCreate(Bundle savedInstanceState, Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** True when the page handled back itself. */
    public boolean onBackPressed() {
        return false;
    }
}
