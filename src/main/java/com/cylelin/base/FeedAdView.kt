package com.cylelin.base

import com.cylelin.ads.MPAdViewConfiguration

/**
 * Display settings of a splash or feed ad: the container the publisher gives for showing it.
 */
class FeedAdView {
    var configuration: MPAdViewConfiguration? = null
        private set

    fun applyConfiguration(configuration: MPAdViewConfiguration) {
        this.configuration = configuration
    }

    fun applyViewConfiguration(configuration: MPAdViewConfiguration) {
        applyConfiguration(configuration)
    }
}
