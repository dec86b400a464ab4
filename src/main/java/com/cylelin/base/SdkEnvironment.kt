package com.cylelin.base

import android.content.Context
import com.cylelin.sdk.UserPrivateController
import java.io.File
import java.io.FileFilter

/**
 * Process-wide state of the SDK: app context, app id, privacy controller, foreground flag, and
 * the stored SDK version with its cache folder.
 */
object SdkEnvironment {
    private const val PREFS = "mp_sdk_env"
    private const val KEY_SDK_VERSION = "sdk_version"

    @Volatile
    private var appContext: Context? = null
    @Volatile
    private var appId: String? = null
    @Volatile
    private var controller: UserPrivateController? = null
    @Volatile
    var isForeground: Boolean = true
        private set

    fun getAppContext(): Context? = appContext
    fun setAppContext(context: Context?) {
        if (context != null) appContext = context
    }

    fun getAppId(): String? = appId
    fun setAppId(id: String) {
        appId = id
    }

    fun getController(): UserPrivateController? = controller
    fun setController(c: UserPrivateController?) {
        controller = c
    }

    fun setForeground(foreground: Boolean) {
        isForeground = foreground
    }

    fun getCacheDir(context: Context): File = File(context.cacheDir, "mp_sdk")

    /** Deletes the folder's content (files the filter accepts, or all when no filter). */
    fun cleanDirectory(dir: File, filter: FileFilter?) {
        val files = (if (filter == null) dir.listFiles() else dir.listFiles(filter)) ?: return
        for (f in files) {
            if (f.isDirectory) cleanDirectory(f, null)
            f.delete()
        }
    }

    fun getSavedSdkVersion(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SDK_VERSION, null)

    /** Records the SDK version now running; other values (an adapter reset) leave it as it is. */
    fun updatePrefs(context: Context, value: Any?) {
        if (value is String) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SDK_VERSION, value).apply()
        }
    }
}
