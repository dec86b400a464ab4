/*
 * Merges the exposure check values and, when given, the adapter's placement fields into one JSON
 * remark, then reports it under the given type.
 */
package com.cylelin.base

import org.json.JSONObject

/** Sends one exposure check result with the ad's info. */
internal object ExposureReport {
    fun send(type: String, values: Map<String, Any?>, info: AdapterInfo?) {
        val remark = JSONObject()
        values.forEach { (k, v) -> remark.put(k, v) }
        // With a null info, only the check values are sent.
        info?.let {
            remark.put("adInfo", it.adInfo).put("requestId", it.requestId).put("isHbAd", it.isHbAd)
                .put("placementId", it.placementId).put("tripartitePlatformName", it.tripartitePlatformName)
                .put("tripartitePlatformPlacementId", it.tripartitePlatformPlacementId)
                .put("placementGroupId", it.placementGroupId).put("placementGroupName", it.placementGroupName)
        }
        EventReporter.report(type, remark.toString())
    }
}
