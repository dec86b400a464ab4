package com.cylelin.base

import android.content.Context
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.configs.bean.TripartitePlatform
import org.json.JSONObject

/**
 * The mediation config fetched from the server, kept in memory and in preferences:
 * {"adns":[{"channelName","initId"}], "placements":{"<adUnitId>":[TripartitePlatform...]}}.
 */
object AdapterStorage {
    private const val PREFS = "mp_sdk_adapters"
    private const val KEY_CONFIG = "config"

    @Volatile
    private var config: JSONObject? = null

    /** Loads the stored config, if any. */
    fun load() {
        val context = SdkEnvironment.getAppContext() ?: return
        val text = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CONFIG, null) ?: return
        config = try { JSONObject(text) } catch (e: Exception) { null }
    }

    /** Clears the stored config (after an SDK version change) and the adapters' own stores. */
    fun reset(context: Context, adapterNames: List<String?>) {
        config = null
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply()
        adapterNames.filterNotNull().forEach {
            context.getSharedPreferences("mp_adapter_$it", Context.MODE_PRIVATE).edit().clear().apply()
        }
    }

    fun save(context: Context, json: JSONObject) {
        config = json
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CONFIG, json.toString()).apply()
    }

    fun current(): JSONObject? = config

    fun initBeans(context: Context?): List<InitSdkBean> {
        val adns = config?.optJSONArray("adns") ?: return emptyList()
        return (0 until adns.length()).mapNotNull { adns.optJSONObject(it) }.map {
            InitSdkBean().apply {
                channelName = it.optString("channelName")
                initId = it.optString("initId")
                this.context = context
            }
        }
    }

    /** The ad sources of a placement, highest price first. */
    fun sourcesOf(adUnitId: String?): List<TripartitePlatform> {
        val arr = config?.optJSONObject("placements")?.optJSONArray(adUnitId ?: return emptyList()) ?: return emptyList()
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.map { TripartitePlatform.fromJson(it) }
            .sortedByDescending { it.ecpm }
    }
}
