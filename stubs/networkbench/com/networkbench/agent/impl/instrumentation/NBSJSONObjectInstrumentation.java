// Stand-in for the Tingyun (networkbench) APM SDK: the JSON calls its build plugin injects; they do the plain org.json work.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException { return new JSONObject(json); }

    public static String toString(JSONObject object) { return object.toString(); }
}
