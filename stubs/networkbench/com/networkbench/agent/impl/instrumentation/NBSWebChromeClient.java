// Stand-in for the Tingyun (networkbench) APM SDK: the page-progress hook its build plugin injects; it records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebView;

public class NBSWebChromeClient {
    public static void initJSMonitor(WebView view, int newProgress) { }
}
