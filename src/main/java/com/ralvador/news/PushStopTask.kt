/*
 * Stops push delivery on the main thread, taking the same device branch as PushResumeTask. Xiaomi
 * devices unregister from MiPush, and all others stop JPush.
 */
package com.ralvador.news

import android.content.Context
import androidx.work.Data
import cn.jpush.android.api.JPushInterface
import com.ralvador.news.util.ScreenUtils
import com.ralvador.tinker.CustomTinkerLike
import com.xiaomi.mipush.sdk.MiPushClient

object PushStopTask {

    fun postStopPush(context: Context?, name: String?, data: Data?) {
        CustomTinkerLike.getMainHandler().post { stopPush(context) }
    }

    private fun stopPush(context: Context?) {
        if (ScreenUtils.isXiaomiDevice()) {
            MiPushClient.unregisterPush(context)
        } else {
            JPushInterface.stopPush(context)
        }
    }
}
