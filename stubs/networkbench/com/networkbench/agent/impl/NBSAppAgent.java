// Stand-in for the Tingyun (networkbench) APM SDK's agent: custom tracers; they record nothing.
package com.networkbench.agent.impl;

public class NBSAppAgent {
    public static void beginTracer(String name) { }

    public static void endTracer(String name) { }
}
