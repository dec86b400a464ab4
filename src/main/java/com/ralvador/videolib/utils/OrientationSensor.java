/*
 * Turns the raw rotation degrees from an OrientationEventListener into one of four screen
 * orientations and tells the listener only when that orientation changes. The constructor starts
 * listening at once when the device can detect orientation, and stop() ends it. Readings that fall
 * between the four 40-degree windows are dropped, so the last reported orientation holds through
 * the gaps.
 */
package com.ralvador.videolib.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, from its creation until stop(): tells the listener the screen
 * orientation to turn to when the device turns to portrait or to landscape (either way up).
 */
public class OrientationSensor {

    public interface OnOrientationListener {
        void onPortrait(int orientation);

        void onLandscape(int orientation);
    }

    private final OrientationEventListener mEventListener;
    /**
     * Starts as unspecified, so the first reading inside any window is reported.
     */
    private int mLast = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public OrientationSensor(Context context, final OnOrientationListener listener) {
        mEventListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN || listener == null) {
                    return;
                }
                int orientation;
                // Portrait wraps past zero: both 350 and 10 give portrait. 90 gives reverse
                // landscape, 270 gives landscape, and 45 falls between windows and returns early.
                if (degrees >= 340 || degrees <= 20) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees >= 70 && degrees <= 110) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else if (degrees >= 160 && degrees <= 200) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (degrees >= 250 && degrees <= 290) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    return;
                }
                // Without this check, every sensor event inside the same window would call the
                // listener again.
                if (orientation == mLast) {
                    return;
                }
                mLast = orientation;
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    listener.onPortrait(orientation);
                } else {
                    listener.onLandscape(orientation);
                }
            }
        };
        if (mEventListener.canDetectOrientation()) {
            mEventListener.enable();
        }
    }

    /**
     * Sensor events keep arriving until this is called.
     */
    public void stop() {
        mEventListener.disable();
    }
}
