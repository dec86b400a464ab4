package com.ralvador.core.social

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alvoro.core.Logger
import com.ralvador.core.social.callback.ShareRequest
import com.ralvador.core.social.model.ShareContent
import com.ralvador.core.social.share.ShareParams
import java.io.File

/**
 * Share and sign-in through the social platforms (1 Weibo, 2 QQ, 3 Qzone, 4 WeChat, 5 WeChat
 * moments). The platforms' SDKs are not part of this build: a share or sign-in to a platform ends
 * at once in onFail; the system share sheet works.
 */
class SocialShareManager private constructor() {

    @JvmField
    var appId: String? = null

    @JvmField
    var weiboAppKey: String? = null

    /** The app's ids on QQ and WeChat (none set: the platforms' SDKs are not part of this build). */
    var qqAppId: String = ""
    var wechatAppId: String = ""

    private var shareRequest: ShareRequest? = null

    fun getListener(): ShareRequest? = shareRequest

    fun setShareRequest(request: ShareRequest?) {
        shareRequest = request
    }

    fun getPlatformName(platform: Int?): String = when (platform) {
        1 -> "weibo"
        2 -> "qq"
        3 -> "qzone"
        4 -> "weixin"
        5 -> "moments"
        else -> ""
    }

    fun share(platform: Int, activity: Activity?, content: ShareContent?, callback: ShareRequest?) =
        startShare(platform, content?.title, callback)

    fun share(platform: Int, activity: Activity?, content: com.ralvador.core.social.share.ShareContent?, callback: ShareRequest?) =
        startShare(platform, content?.title, callback)

    fun share(platform: Int, activity: Activity?, params: ShareParams?, callback: ShareRequest?) =
        startShare(platform, params?.title, callback)

    fun login(platform: Int, activity: Activity?, callback: ShareRequest?) {
        Logger.log(TAG, "login " + getPlatformName(platform))
        shareRequest = callback
        fail(platform)
    }

    /** Links the platform account to the signed-in user: a platform sign-in, ending as login does. */
    fun bindAccount(platform: Int, activity: Activity?, callback: ShareRequest?) = login(platform, activity, callback)

    /** The WeChat sign-in code comes back here; without the platform SDK it can't be exchanged. */
    fun handleAuthCode(activity: Activity?, code: String?) {
        fail(4)
    }

    /** Text share through the system share sheet. */
    fun shareBySystem(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    fun shareLink(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    fun shareMore(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    // Results of the platforms' own screens: none of them is started here, so there is nothing to
    // hand on.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun handleTencentResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun handleShareActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun handleLoginResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun forwardResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    private fun startShare(platform: Int, title: String?, callback: ShareRequest?) {
        Logger.log(TAG, "share to " + getPlatformName(platform) + ": " + title)
        shareRequest = callback
        fail(platform)
    }

    private fun fail(platform: Int) {
        val request = shareRequest
        shareRequest = null
        request?.onFail(null, getPlatformName(platform) + " is not available")
    }

    private fun sendBySystem(activity: Activity?, title: String?, url: String?, imagePath: String?) {
        if (activity == null) return
        val intent = Intent(Intent.ACTION_SEND)
        val text = listOf(title, url).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (!TextUtils.isEmpty(imagePath) && File(imagePath!!).exists()) {
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
        } else {
            intent.type = "text/plain"
        }
        activity.startActivity(Intent.createChooser(intent, title))
    }

    companion object {
        private const val TAG = "SocialShareManager"
        private var instance: SocialShareManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SocialShareManager {
            return instance ?: SocialShareManager().also { instance = it }
        }

        @JvmStatic
        @Synchronized
        fun release() {
            instance = null
        }
    }
}
