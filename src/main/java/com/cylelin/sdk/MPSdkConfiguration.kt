/*
 * Bundles init settings for the SDK. The configuration keeps the Builder itself and each getter
 * reads it on every access, so builder calls made after build still show through.
 */
package com.cylelin.sdk

import android.content.Context

class MPSdkConfiguration(private val builder: Builder) {

    val context: Context?
        get() = builder.context

    val appId: String?
        get() = builder.appId

    val controller: UserPrivateController?
        get() = builder.userPrivateController

    fun isDebug(): Boolean {
        return builder.isDebug;
    }


    class Builder(val context: Context) {

        /**
         * Reading appId before appId() is called throws, since the property is lateinit.
         * configuration.appId reads it the same way.
         */
        lateinit var appId: String
            private set

        var userPrivateController: UserPrivateController? = null
            private set

        var isDebug: Boolean = false
            private set

        fun appId(appId: String): Builder {
            this.appId = appId
            return this
        }

        fun debug(isDebug: Boolean): Builder {
            this.isDebug = isDebug
            return this;
        }

        fun userPrivateController(controller: UserPrivateController): Builder {
            this.userPrivateController = controller
            return this;
        }

        fun build(): MPSdkConfiguration {
            return MPSdkConfiguration(this)
        }
    }

}
