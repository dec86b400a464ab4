// Stand-in for Sensors Analytics' fragment aspect (com.sensorsdata.analytics.android.runtime, not served): woven fragment hooks that record nothing.
package com.sensorsdata.analytics.android.runtime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

public class FragmentAspectj {

    private static final FragmentAspectj INSTANCE = new FragmentAspectj();

    public static FragmentAspectj aspectOf() {
        return INSTANCE;
    }

    /** Around a woven onCreateView: runs the fragment's own body and returns its view. */
    public Object fragmentOnCreateViewMethod(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    /** Called after a woven onResume ran; the stand-in sends no page event. */
    public void onResumeMethod(JoinPoint joinPoint) {
    }

    /** Called after a woven setUserVisibleHint ran; the stand-in sends no page event. */
    public void setUserVisibleHintMethod(JoinPoint joinPoint) {
    }
}
