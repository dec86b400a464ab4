/*
 * Callbacks an app passes to initialize to learn of completion or failure.
 */
package com.cylelin.sdk

interface CyleLinInitialListener {

    fun onInitComplete(msg: String?)

    fun onInitFailure(error: Error?)

}
