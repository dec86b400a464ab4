// Stand-in for the Tingyun (networkbench) APM SDK: the WebViewClient base its build plugin injects; it records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
