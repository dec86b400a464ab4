/*
 * Adds banner collapse and expand callbacks to the base adapter listener; both declare
 * JSONException for Java callers.
 */
package com.cylelin.sdk.adapters

import org.json.JSONException

interface MPBannerAdapterListener : MPBaseAdapterListener {

    /**
     * SDK更新成Collapse（折叠）时回调该方法
     */
    @Throws(JSONException::class)
    abstract fun onAdCollapsed()

    /**
     * SDK更新成Expand（展开）点击广告时回调该方法
     */
    @Throws(JSONException::class)
    abstract fun onAdExpanded()
}
