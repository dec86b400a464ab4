/*
 * Defines a closed set of failure outcomes for initialization and ad requests, each carrying a
 * message string. Cases without parameters are singleton objects, so callers can compare them by
 * identity or match them exhaustively in a when. Adapter cases that take arguments are classes
 * created per use. Their messages are built from a KEYNAMESTATUS template by replacing its
 * <key_name> placeholder with the given key name.
 */
package com.cylelin.ads

/**
 * The message is fixed at construction; subclasses pass it up either as a literal or as text
 * computed from their constructor arguments.
 */
sealed class MPAdRequestStatus(val message: String) {

    /**
     * Device is not supported
     */
    object OSNotSupported :
        MPAdRequestStatus("SDK failed to initialize because the minimum supported Android version is 21")

    /**
     * SDK failed to initialize because config fetch failed
     */
    object ConfigFetchFailed : MPAdRequestStatus("SDK failed to initialize because config fetch failed")

    object ServerUnreachable: MPAdRequestStatus("SDK failed to initialize because no internet connection is available")

    /**
     * SDK failed because of an generic error
     */
    object UnKnownError :
        MPAdRequestStatus("SDK could not be initialized; an unexpected error was encountered.")

    /**
     * Server did not return an ad
     */
    object NoFill : MPAdRequestStatus("Server did not return an ad")

    /**
     * Timeout for the ad request itself, as opposed to AuctionTimeOut and the adapter-level
     * LineItemTimeOut.
     */
    object FetchTimeout : MPAdRequestStatus("The Ad Request timed out for a response.Please try again after a few minutes.")

    object InternalError : MPAdRequestStatus("SDK failed due to an internal error.")

    object InvalidResponseError : MPAdRequestStatus("Ad response is invalid ,please check adUnit id valid.")

    object AuctionTimeOut : MPAdRequestStatus("Failed to get an ad because timed out")

    object AuctionNoFill : MPAdRequestStatus("No ads to show .Please try again later.")

    object InvalidAdSize : MPAdRequestStatus("Banner ad size is invalid")

    /**
     * Adapter error
     */
    sealed class AdapterAdRequestStatus(message: String) : MPAdRequestStatus(message) {
        /**
         * Adapter failed to initialize
         */
        class AdapterInitializationFailed(
            keyname: String,
            keynamestatus: KEYNAMESTATUS
        ) : AdapterAdRequestStatus(
            "Adapter failed to initialize due to " + keynamestatus.value
                .replace("<key_name>", keyname, true)
        )

        /**
         * Adapter configuration is not valid
         */
        class InvalidAdapterConfig(
            keyname: String,
            keynamestatus: KEYNAMESTATUS
        ) : AdapterAdRequestStatus(
            "Adapter Configuration is not valid due to " + keynamestatus.value
                .replace("<key_name>", keyname, true)
        )

        /**
         * Adapter did not return an ad
         */
        class NoFill @JvmOverloads constructor(customMessage: String? = null) :
            AdapterAdRequestStatus(customMessage ?: "Adapter did not return an ad")

        class AdapterError @JvmOverloads constructor(customMessage: String? = null) :
            AdapterAdRequestStatus(
                customMessage ?: "Adapter load failed due to an unknown reason."
            )

        /**
         * A singleton, unlike the other adapter cases, because its message never varies.
         */
        object LineItemTimeOut : AdapterAdRequestStatus("The network adapter timed out")

        /**
         * Adapter not found
         */
        class AdapterNotFound(adapterName: String = "") :
            MPAdRequestStatus("The $adapterName adapter requested is either not included or the configuration is invalid")

        /**
         * Keys
         */
        enum class KEYNAMESTATUS(val value: String) {
            /**
             * Each value is a template in which <key_name> is replaced, ignoring case. For
             * example, INVALID_KEY with key name appId yields "Adapter failed to initialize due to
             * Invalid appId", and CUSTOM_MESSAGE passes the key name through as the whole reason.
             */
            INVALID_KEY("Invalid <key_name>"),
            INVALID_KEY_FORMAT("Invalid <key_name> format"),
            CUSTOM_MESSAGE("<key_name>");
        }
    }
}
