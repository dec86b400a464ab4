// Stand-in for Sensors Analytics' checked-change aspect (com.sensorsdata.analytics.android.runtime, not served): woven hooks that record nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;

public class CheckBoxOnCheckedChangedAspectj {

    private static final CheckBoxOnCheckedChangedAspectj INSTANCE = new CheckBoxOnCheckedChangedAspectj();

    public static CheckBoxOnCheckedChangedAspectj aspectOf() {
        return INSTANCE;
    }

    /** Called after a woven onCheckedChanged ran; the stand-in sends no event. */
    public void onCheckedChangedAOP(JoinPoint joinPoint) {
    }
}
