// Stand-in for the Tingyun (networkbench) APM SDK: the calls its build plugin injects; they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceEngine {
    public static void startTracing(String name) { }

    public static void startTracingInFragment(String name) { }
}
