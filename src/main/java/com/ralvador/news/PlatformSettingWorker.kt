/*
 * Copies the "platform" string from work Data into app settings; a null Data does nothing.
 */
package com.ralvador.news

import android.content.Context
import androidx.work.Data
import com.ralvador.news.util.AppSettings

object PlatformSettingWorker {

    fun applyPlatform(context: Context?, name: String?, data: Data?) {
        if (data == null) return
        // A missing "platform" key yields null, which is passed on as is.
        AppSettings.setPlatform(context, data.getString("platform"))
    }
}
