package com.cylelin.ads

import android.view.ViewGroup

/**
 * The constructor is private, so instances only come from Builder.
 */
class MPAdViewConfiguration private constructor(val parentView: ViewGroup?) {

    class Builder {
        private var parentView: ViewGroup? = null

        /**
         * Set the view on which the ad is to be displayed
         *
         * @param parentView The parent view of the Ad view
         * @return this builder
         */
        fun setParentView(parentView: ViewGroup): MPAdViewConfiguration.Builder {
            this.parentView = parentView
            // Returns the builder so calls can be chained.
            return this
        }

        /**
         * setParentView is optional; without it parentView is null.
         */
        fun build(): MPAdViewConfiguration {
            return MPAdViewConfiguration(parentView)
        }
    }
}
