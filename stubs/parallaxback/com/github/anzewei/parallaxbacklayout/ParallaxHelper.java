// Stand-in for com.github.anzewei:parallaxbacklayout (not served): one swipe-back frame per activity.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

import java.util.WeakHashMap;

public final class ParallaxHelper {

    private static final WeakHashMap<Activity, ParallaxBackLayout> LAYOUTS = new WeakHashMap<>();

    private ParallaxHelper() {
    }

    /** The activity's frame; made when {@code create} and there is none yet, else null. */
    public static ParallaxBackLayout getParallaxBackLayout(Activity activity, boolean create) {
        ParallaxBackLayout layout = LAYOUTS.get(activity);
        if (layout == null && create) {
            // This stub makes the frame but never adds it to the activity's window, so no
            // swipe-back appears; the library attaches it.
            layout = new ParallaxBackLayout(activity);
            LAYOUTS.put(activity, layout);
        }
        return layout;
    }

    public static ParallaxBackLayout getParallaxBackLayout(Activity activity) {
        return getParallaxBackLayout(activity, false);
    }

    public static void disableParallaxBack(Activity activity) {
        ParallaxBackLayout layout = getParallaxBackLayout(activity);
        if (layout != null) {
            layout.setEnableGesture(false);
        }
    }

    public static void enableParallaxBack(Activity activity) {
        getParallaxBackLayout(activity, true).setEnableGesture(true);
    }
}
