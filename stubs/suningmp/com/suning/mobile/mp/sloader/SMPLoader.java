// Stand-in for the Suning mini-program SDK's loader (com.suning.mobile.mp.sloader), which no registry serves.
package com.suning.mobile.mp.sloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/** Loads a mini program from its address; without the SDK's engine the program is not shown. */
public class SMPLoader {

    private static final String TAG = "SMPLoader";

    public static void load(Activity activity, String programUrl, Object callback, Bundle extras) {
        Log.i(TAG, "mini program not available: " + programUrl);
    }
}
