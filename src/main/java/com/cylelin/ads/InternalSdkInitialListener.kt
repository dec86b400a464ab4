package com.cylelin.ads

/**
 * Listener for SDK events.
 */
interface InternalSdkInitialListener {

    /**
     * Invoked to notify the caller of completion
     *
     * onFetchConfigsComplete -> raised when the SDK completes fetching configs
     * onInitComplete -> raised when the SDK completes the Initialization
     */
    fun onFetchConfigsComplete(isSuccessful: Boolean, msg : String?, adnCount: Int = 0)
    /**
     * msg has no default after completeType, so a Kotlin caller that omits completeType must pass
     * msg by name.
     */
    fun onInitComplete(completeType: Int = 0, msg : String?)
    fun onSDKInitFailure(error: Error?)

    /**
     * Invoked to notify the caller when the initialization of an ad network completes,
     * together with the error which occurred, if any.
     */
    fun onADNInitComplete(adnName : String?, error: Error?)

}
