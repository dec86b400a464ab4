package com.cylelin.base

import android.os.Build

object OsSupport {
    /** The SDK needs Android 5.0 (API 21) or later. */
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= 21
}
