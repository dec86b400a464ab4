// Stand-in for the Tingyun (networkbench) APM SDK: the calls its build plugin injects; they record nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view) { }

    public static void onClickEventEnter(View view, Object listener) { }

    public static void onClickEventExit() { }

    public static void onLongClickEventEnter(View view, Object listener) { }

    public static void onLongClickEventExit() { }

    public static void onKeyDownAction(int keyCode, String className) { }

    public static void onItemClickEnter(View view, int position, Object listener) { }

    public static void onItemClickExit() { }

    public static void onPageSelectedEnter(int position, Object listener) { }

    public static void onPageSelectedExit() { }
}
