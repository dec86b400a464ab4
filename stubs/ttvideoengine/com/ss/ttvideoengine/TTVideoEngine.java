// Stand-in for the TTSDK video engine (vendor SDK, not served): the app-wide life-cycle calls only.
package com.ss.ttvideoengine;

public class TTVideoEngine {

    private static boolean sResumed;

    public static void onResume() {
        sResumed = true;
    }

    public static void onPause() {
        sResumed = false;
    }

    public static void closeDataLoader() {
    }

    public static boolean isResumed() {
        return sResumed;
    }
}
