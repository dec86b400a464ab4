package com.cylelin.configs.bean

import com.cylelin.utils.json.KeepFieldsAndConstructors
import org.json.JSONObject

/**
 * One ad source of a placement, as the mediation config lists it: the network, its app and slot
 * ids, the placement group and the price the config gives it.
 */
@KeepFieldsAndConstructors
class TripartitePlatform(
    var tripartitePlatformName: String = "",
    var tripartitePlatformPlacementId: String? = null,
    var tripartitePlatformAppId: String? = null,
    var placementGroupId: String? = null,
    var placementGroupName: String? = null,
    var shakeFlag: Int = 0,
    var ecpm: Int = 0,
    var isBidding: Boolean = false,
    /** Exposure check values of the source: r ratio, y position, z layer and x offset. */
    var a1: Double = 0.0,
    var a2: Double = 0.0,
    var a3: Long = 0L,
    var a4: Int = 0
) {
    companion object {
        fun fromJson(o: JSONObject): TripartitePlatform = TripartitePlatform(
            o.optString("tripartitePlatformName"),
            o.optString("tripartitePlatformPlacementId").ifEmpty { null },
            o.optString("tripartitePlatformAppId").ifEmpty { null },
            o.optString("placementGroupId").ifEmpty { null },
            o.optString("placementGroupName").ifEmpty { null },
            o.optInt("shakeFlag"),
            o.optInt("ecpm"),
            o.optBoolean("isBidding"),
            o.optDouble("a1", 0.0),
            o.optDouble("a2", 0.0),
            o.optLong("a3"),
            o.optInt("a4")
        )
    }
}
