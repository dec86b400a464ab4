/*
 * Describes one HTTP request: its method, JSON body, content type, URL and headers, with the
 * headers empty by default.
 */
package com.cylelin.base

import android.os.Build
import com.cylelin.core.networks.NetworkRequest
import org.json.JSONObject

class RequestInfo(
    val requestType: NetworkRequest.RequestType,
    val body: JSONObject?,
    val contentType: NetworkRequest.ContentType,
    val url: String,
    val headers: Map<String, String> = emptyMap()
) {
    companion object {
        /** Adds the values every SDK report carries: app, SDK and device. */
        fun appendCommonParams(json: JSONObject): JSONObject {
            // org.json's put with a null value removes the key, so a value not yet set in the SDK
            // state is left out of the report.
            json.put("appId", SdkEnvironment.getAppId())
            json.put("bundle", SdkConfig.getBundleId())
            json.put("appName", SdkConfig.getAppName())
            json.put("sdkVersion", SdkVersion.getVersion())
            json.put("os", "android")
            json.put("osVersion", Build.VERSION.RELEASE)
            json.put("model", Build.MODEL)
            // ts is read on each call, in epoch milliseconds.
            json.put("ts", System.currentTimeMillis())
            return json
        }
    }
}
