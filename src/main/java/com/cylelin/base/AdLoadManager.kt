/*
 * Runs a waterfall for one placement. startLoad reads the placement's sources from AdapterStorage,
 * and loadNext builds each source's adapter through AdapterFactory, trying them in turn until one
 * loads. Subclasses supply the listener that wraps an adapter's events and the delivery of the
 * final result. The adapter in flight is held in loading and the one that filled in winner. A load
 * callback acts only while its adapter is still the one loading, so calls from a replaced or
 * destroyed adapter are dropped.
 */
package com.cylelin.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.configs.bean.TripartitePlatform
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseAdAdapter
import com.cylelin.sdk.adapters.MPBaseAdapterListener
import com.cylelin.utils.Log
import java.util.UUID

/**
 * Waterfall of one placement: tries its ad sources from the highest price down until one
 * network fills; that adapter is kept as the winner and told its price. Callbacks reach the
 * publisher on the main thread.
 */
abstract class AdLoadManager<L : MPBaseAdapterListener>(private val format: String) {
    protected var adUnitId: String? = null
    protected var context: Context? = null
    protected var winner: MPBaseAdAdapter<L>? = null
    private var loading: MPBaseAdAdapter<L>? = null
    private var sources: List<TripartitePlatform> = emptyList()
    private var index = 0
    private var adSize: AdSize? = null
    /**
     * One request id per manager, put in every adapter config it builds, across all its loads.
     */
    private val requestId = UUID.randomUUID().toString()
    protected val mainHandler = Handler(Looper.getMainLooper())

    /** Builds the listener the adapter reports to; onLoaded and onFailed end the adapter's turn. */
    protected abstract fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit): L

    protected abstract fun deliverLoaded()
    protected abstract fun deliverFailed(status: MPAdRequestStatus)

    protected fun setupBase(adUnitId: String, context: Context) {
        this.adUnitId = adUnitId
        this.context = context
    }

    protected fun startLoad(size: AdSize?) {
        // A new load first destroys the previous winner and any adapter still loading. Callbacks
        // from that old attempt then no longer match loading and are ignored.
        winner?.destroy()
        winner = null
        loading?.destroy()
        loading = null
        adSize = size
        sources = AdapterStorage.sourcesOf(adUnitId)
        index = 0
        if (sources.isEmpty()) {
            // A placement with no sources fails with NoFill, while running out of sources partway
            // through fails with AuctionNoFill.
            post { deliverFailed(MPAdRequestStatus.NoFill) }
            return
        }
        loadNext()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadNext() {
        val ctx = context
        if (ctx == null || index >= sources.size) {
            post { deliverFailed(MPAdRequestStatus.AuctionNoFill) }
            return
        }
        // index moves past this source first, so a missing adapter or a failure goes on to the
        // next source.
        val source = sources[index++]
        val adapter = AdapterFactory.createAdAdapter(source.tripartitePlatformName, format) as? MPBaseAdAdapter<L>
        if (adapter == null) {
            Log.d(TAG, "no $format adapter for ${source.tripartitePlatformName}")
            loadNext()
            return
        }
        loading = adapter
        val config = AdapterAdConfiguration(ctx, source, source.tripartitePlatformName, adSize, source.isBidding,
            placementId = adUnitId, requestId = requestId)
        adapter.load(config, createAdapterListener(
            onLoaded = {
                if (loading === adapter) {
                    loading = null
                    winner = adapter
                    // Uses the adapter's own price when it is positive, else the configured one.
                    // An adapter reporting 0 against a source ecpm of 50 is told 50.
                    val price = adapter.getEcpm().takeIf { it > 0 } ?: source.ecpm
                    adapter.notifyWinPrice(price, 0)
                    post { deliverLoaded() }
                }
            },
            onFailed = { status ->
                if (loading === adapter) {
                    Log.d(TAG, "${source.tripartitePlatformName} failed: ${status.message}")
                    loading = null
                    adapter.destroy()
                    loadNext()
                }
            }
        ))
    }

    protected fun post(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    open fun getEcpm(): Int = winner?.getEcpm() ?: 0

    open fun destroy() {
        loading?.destroy()
        loading = null
        winner?.destroy()
        winner = null
        // Dropping pending posts keeps a result queued before destroy from being delivered after
        // it.
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val TAG = "AdLoadManager"
    }
}
