package com.cylelin.sdk.utils

/** Clicks on the app-download confirm dialog of a native ad. */
interface DownloadDialogOnClickListener {
    fun onConfirm()
    fun onCancel()
}
