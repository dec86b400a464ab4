package sdk

/**
 * Handed to DqdApplicationLike.loadAllSDK, which tells through it that the SDKs are set up.
 */
interface OnSDKInitCallback
