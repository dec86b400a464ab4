// Stand-in for the Tingyun (networkbench) APM SDK: the JSON array calls its build plugin injects; they do the plain org.json work.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;

public class NBSJSONArrayInstrumentation {
    public static String toString(JSONArray array) { return array.toString(); }

    public static JSONArray init(String json) throws org.json.JSONException { return new JSONArray(json); }
}
