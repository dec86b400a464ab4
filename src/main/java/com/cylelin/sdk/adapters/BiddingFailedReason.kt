/*
 * Groups integer bidding failure reasons; only one is defined.
 */
package com.cylelin.sdk.adapters

object BiddingFailedReason {

    const val REASON_BID_FAILED = 1

}
