// Stand-in for the Tingyun (networkbench) APM SDK: the calls its build plugin injects; they record nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSRunnableInstrumentation {
    public static void preRunMethod(Object runnable) { }

    public static void sufRunMethod(Object runnable) { }
}
