package com.ralvador.core

import java.io.File

/** Where the app keeps its log file (under the app's files folder). */
object LogConfig {

    @JvmStatic
    fun logFilePath(): String? = File(File(CoreApp.appContext().filesDir, "log"), "app.log").absolutePath
}
