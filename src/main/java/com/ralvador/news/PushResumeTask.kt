/*
 * Resumes push delivery on the main thread. Xiaomi devices register again with MiPush, and all
 * other devices resume JPush. The name and data arguments are unused.
 */
package com.ralvador.news

import android.content.Context
import androidx.work.Data
import cn.jpush.android.api.JPushInterface
import com.ralvador.news.util.ScreenUtils
import com.ralvador.tinker.CustomTinkerLike
import com.xiaomi.mipush.sdk.MiPushClient

object PushResumeTask {

    fun postResumePush(context: Context?, name: String?, data: Data?) {
        // Posting to the main handler makes the push call run on the main looper, whatever thread
        // invokes this.
        CustomTinkerLike.getMainHandler().post { resumePush(context) }
    }

    private fun resumePush(context: Context?) {
        if (ScreenUtils.isXiaomiDevice()) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        } else {
            JPushInterface.resumePush(context)
        }
    }
}
