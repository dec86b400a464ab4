/*
 * Runs SDK start-up through the AbstractInitManager hooks: initComponents starts crash capture,
 * and initAllComponents fetches the mediation config, stores it and starts the third-party
 * adapters it lists. When the fetch fails or returns JSON that does not parse, the config
 * AdapterStorage already holds is used. Start-up fails only when neither config exists. One shared
 * instance is created lazily and used by every initialize call.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.core.networks.NetworkRequest
import com.cylelin.sdk.AbstractInitManager
import com.cylelin.sdk.MPSdkConfiguration
import com.cylelin.sdk.UserPrivateController
import com.cylelin.sdk.adapters.AdapterManager
import org.json.JSONObject

/**
 * The SDK's start: fetches the mediation config for the app id, then starts the ad networks it
 * lists. A failed fetch falls back to the config stored from an earlier run.
 */
internal class SdkCore private constructor() : AbstractInitManager() {

    override val sdkVersion: String get() = SdkVersion.getVersion()

    @JvmName("isSdkInitialized")
    fun isInitialized(): Boolean = isSdkReady

    override suspend fun initComponents(context: Context?, sdkInitialListener: InternalSdkInitialListener?): Boolean {
        CrashManager.start()
        isComponentsActive = true
        return true
    }

    override suspend fun deinitComponents() {
    }

    override suspend fun initAllComponents(
        context: Context?, controller: UserPrivateController?,
        sdkInitialListener: InternalSdkInitialListener?
    ): Boolean {
        // Nothing is fetched unless the primary step succeeds and an app context is set.
        if (!initPrimaryComponents(context, controller, sdkInitialListener)) return false
        val appContext = SdkEnvironment.getAppContext() ?: return false
        val body = RequestInfo.appendCommonParams(JSONObject())
        val response = NetworkRequest.execute(configUrl(), NetworkRequest.RequestType.POST,
            NetworkRequest.ContentType.APPLICATION_JSON, emptyMap(), body.toString())
        val fetched = if (response.isSuccessful && response.body != null) {
            // A body that does not parse counts as a failed fetch.
            try { JSONObject(response.body) } catch (e: Exception) { null }
        } else null
        if (fetched != null) {
            AdapterStorage.save(appContext, fetched)
        } else if (AdapterStorage.current() == null) {
            // The listener is told of the failure, with zero configs, before start-up returns
            // false.
            sdkInitialListener?.onFetchConfigsComplete(false, "config fetch failed", 0)
            return false
        }
        // The caller's context is used first; the app context is used only when it is null.
        val beans = AdapterStorage.initBeans(context ?: appContext)
        sdkInitialListener?.onFetchConfigsComplete(true, "", beans.size)
        AdapterManager.initTPAdaptersOnSDKInit(beans, sdkInitialListener)
        return true
    }

    companion object {
        /** Mediation server; the "cylelin.server" system property points it elsewhere. */
        fun configUrl(): String = System.getProperty("cylelin.server", "http://reports.example") + "/mediation/sdk/config"

        /**
         * lazy builds one SdkCore per process, on first use, even when several threads ask at
         * once.
         */
        val instance: SdkCore by lazy { SdkCore() }

        fun initialize(configuration: MPSdkConfiguration, listener: InternalSdkInitialListener?) {
            instance.initSDK(configuration, listener)
        }
    }
}
