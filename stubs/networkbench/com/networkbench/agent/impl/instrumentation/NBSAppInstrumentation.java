// Stand-in for the Tingyun (networkbench) APM SDK: the calls its build plugin injects; they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSAppInstrumentation {
    public static void activityCreateEndIns() { }
    public static void activityRestartBeginIns(String name) { }
    public static void activityRestartEndIns() { }
    public static void activityResumeBeginIns(String name) { }
    public static void activityResumeEndIns() { }
    public static void activityStartEndIns() { }
}
