/*
 * Gives SDK adapters a default app-id check that returns false unless overridden, plus two
 * reporting helpers that forward init-tracking events and caught-error events to TrackerHelper and
 * CrashManager.
 */
package com.cylelin.sdk.adapters

import com.cylelin.utils.Log

abstract class MPBaseSDKAdapter:com.cylelin.sdk.adapters.MPBaseSDKInterface {

    private val logTag: String = MPBaseSDKAdapter::class.java.simpleName

    open fun checkAppIdForCorrectness(restart: Boolean = false, appId: String = ""): Boolean {
        return false
    }

    /**
     * 记录adn初始化状态
     * @param  trackerType: 跟踪类型
     * @param  adnName: adn名称
     * @param  remark: 错误信息或者备注
     */
    fun fireADNInitTrackers(trackerType: String, adnName: String? = "", remark: String? = "") {
        // Any failure inside the tracker is logged and swallowed, so reporting never throws back
        // into the caller.
        try {
            com.cylelin.base.TrackerHelper.fireInitTrackers(trackerType, adnName, remark)
        }catch (e: Throwable) {
            Log.e(logTag, "fireADNInitTrackers err", e)
        }
    }

    fun fireCatchEvent(className: String? = "", methodName: String? = "", throwable: Throwable, remark: String? = "") {
        try {
            com.cylelin.common.core.crash.CrashManager.fireCatchEvent(className, methodName, throwable, remark)
        }catch (e: Throwable) {
            Log.e(logTag, "fireCatchEvent err", e)
        }
    }

}
