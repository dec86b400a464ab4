/*
 * Initializes third-party network adapters in parallel and keeps the ones that succeed, keyed by
 * channel name. Each config gets its own coroutine, which builds an adapter through AdapterFactory
 * and starts its init. Results come back through onADNInitComplete, which records success and
 * relays the result to the caller's listener.
 */
package com.cylelin.sdk.adapters

import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.base.AdapterFactory
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.utils.Log
import com.cylelin.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * @description 管理所有的适配器
 */
object AdapterManager {

    private val TAG = AdapterManager::class.java.simpleName
    /**
     * Parent job of every init coroutine; Dispatchers.Default lets several adapters initialize at
     * once.
     */
    private val scopeJob = Job()
    private val adapterScope = CoroutineScope(scopeJob + Dispatchers.Default)

    //key是渠道名
    private var adaptersByChannel: MutableMap<String, MPBaseSDKInterface> =
        Collections.synchronizedMap(mutableMapOf<String, MPBaseSDKInterface>())
    /**
     * Replaced on each init call, so callbacks still pending from an earlier call reach the newest
     * listener.
     */
    private var initListener: InternalSdkInitialListener? = null

    /**
     * 初始化所有的适配器
     */
    suspend fun initTPAdaptersOnSDKInit(
        adapters: List<InitSdkBean>?,
        listener: InternalSdkInitialListener?
    ) {
        // Drops adapters from a previous run before new results arrive.
        adaptersByChannel.clear()
        initListener = listener
        val jobs = mutableListOf<Job>()

        Log.d(TAG, "initTPAdaptersOnSDKInit   adapters.size : ${adapters?.size}")
        adapters?.forEach { initSdkBean ->
            val job = adapterScope.launch {
                initAsyncAdapter(initSdkBean)
            }
            jobs.add(job)
        }
        // Waits only until each launched block returns and returns at once for a null or empty
        // list. A result that an adapter reports after initOnSDKInit returns is not awaited.
        jobs.joinAll()
    }


    /**
     * 异步初始化每一个广告适配器
     */
    private fun initAsyncAdapter(
        initSdkBean: InitSdkBean
    ) {
        Log.d(TAG, "initAsyncAdapters   initSdkBean  channelName : ${initSdkBean.channelName}")
        val adapter = AdapterFactory.createAdapter(
            initSdkBean
        )
        // When no adapter exists for the channel, the failure goes straight to the listener and
        // nothing is stored.
        if (adapter == null) {
            initListener?.onADNInitComplete(
                initSdkBean.channelName,
                Error("adapter not found")
            )
        } else {
            // Only onADNInitComplete is acted on; the other three callbacks are ignored.
            adapter.initOnSDKInit(initSdkBean, object : InternalSdkInitialListener {
                override fun onInitComplete(
                    result: Int,
                    msg: String?
                ) {

                }

                override fun onSDKInitFailure(error: Error?) {

                }

                override fun onFetchConfigsComplete(
                    result: Boolean,
                    msg: String?,
                    code: Int
                ) {

                }

                override fun onADNInitComplete(
                    channel: String?,
                    error: Error?
                ) {
                    // The relayed channel is the one the adapter reports, while the map key comes
                    // from initSdkBean.
                    onAdapterInitResult(adapter, error, initSdkBean)
                    initListener?.onADNInitComplete(channel, error)
                }

            })
        }

    }

    private fun onAdapterInitResult(
        adapter: MPBaseSDKInterface,
        error: Error?,
        initSdkBean: InitSdkBean
    ) {
        if (error == null) {
            // The map is synchronized because init coroutines can finish concurrently; a repeated
            // channel name replaces the earlier adapter.
            adaptersByChannel.put(initSdkBean.channelName, adapter)
            Logger.log(
                2,
                TAG,
                "${initSdkBean.channelName} Adapter initialized successfully with version - ${adapter.networkSDKVersion}"
            )
        } else {
            Logger.log(
                2,
                TAG,
                "${initSdkBean.channelName} Adapter initialization failed - ${error.message}"
            )
        }

    }
}
