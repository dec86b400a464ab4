// Stand-in for Sensors Analytics' click aspect (com.sensorsdata.analytics.android.runtime, not served): woven click hooks that record nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class ViewOnClickListenerAspectj {

    private static final ViewOnClickListenerAspectj INSTANCE = new ViewOnClickListenerAspectj();

    public static ViewOnClickListenerAspectj aspectOf() {
        return INSTANCE;
    }

    /** Called after a woven onClick ran; the stand-in sends no click event. */
    public void onViewClickAOP(JoinPoint joinPoint) {
    }
}
