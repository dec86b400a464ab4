/*
 * Copies the "qupai" asset into the plugin directory unless the com.ralvador.qupai plugin is
 * already installed. The context, name and data arguments are ignored in favour of the app
 * context.
 */
package com.ralvador.news

import android.content.Context
import androidx.work.Data
import com.ralvador.core.CoreApp
import com.ralvador.news.util.FileUtils
import com.ralvador.news.util.PluginUtils

object QupaiMoveWorker {

    fun moveQupaiFiles(context: Context?, name: String?, data: Data?) {
        if (PluginUtils.isPluginInstalled("com.ralvador.qupai")) return
        val app = CoreApp
        FileUtils.copyAssetToPath(app.getAppContext(), FileUtils.getPluginDir(app.getAppContext()), "qupai")
    }
}
