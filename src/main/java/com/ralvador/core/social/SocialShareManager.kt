/*
 * Keeps one pending request at a time in shareRequest and hands each share or sign-in to the
 * matching platform SDK. It ends the request through succeed, cancel or fail, each of which clears
 * the slot before calling back. QQ sign-in and share, and Weibo sign-in, keep their SDK listener
 * or handler so that forward can pass activity results on to them. A new share or login replaces
 * the pending request without telling the old one, and the system share sheet never touches the
 * slot.
 */
package com.ralvador.core.social

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alvoro.core.Logger
import com.ralvador.core.social.callback.ShareRequest
import com.ralvador.core.social.model.ShareContent
import com.ralvador.core.social.model.SocialAccountInfo
import com.ralvador.core.social.share.ShareParams
import com.sina.weibo.sdk.api.TextObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest
import com.sina.weibo.sdk.api.share.WeiboShareSDK
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.WeiboAuthListener
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.exception.WeiboException
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject
import java.io.File

/**
 * Share and sign-in through the social platforms (1 Weibo, 2 QQ, 3 Qzone, 4 WeChat, 5 WeChat
 * moments), handed to each platform's SDK; the pending request (getListener) gets the SDK's
 * answer. WeChat answers through WXEntryActivity (BaseWXEntryActivity, which passes a sign-in code
 * to handleAuthCode), Weibo's share through BaseWbShareResponseActivity; QQ and Weibo sign-in
 * answer through the activity results the screens forward here. The system share sheet needs no SDK.
 */
class SocialShareManager private constructor() {

    /**
     * WeChat app id, used both to create the API and to register with it. Like the other two keys,
     * it is null until a caller sets it, and so is it on a fresh instance after release.
     */
    @JvmField
    var appId: String? = null

    /**
     * Weibo app key, used by the sign-in AuthInfo and by the share API.
     */
    @JvmField
    var weiboAppKey: String? = null

    /**
     * QQ app id, passed to every Tencent instance that tencent creates.
     */
    @JvmField
    var qqAppId: String? = null

    /**
     * The single pending request; null once answered or when nothing waits.
     */
    private var shareRequest: ShareRequest? = null
    /**
     * Set while a QQ sign-in or share waits, so that forward has the listener the QQ SDK should
     * answer.
     */
    private var qqListener: IUiListener? = null
    /**
     * Set while a Weibo sign-in waits, so that forward can hand it activity results.
     */
    private var ssoHandler: SsoHandler? = null

    fun getListener(): ShareRequest? = shareRequest

    fun setShareRequest(request: ShareRequest?) {
        shareRequest = request
    }

    /**
     * A null or unknown number gives an empty name, which makes fail's default message read " is
     * not available".
     */
    fun getPlatformName(platform: Int?): String = when (platform) {
        1 -> "weibo"
        2 -> "qq"
        3 -> "qzone"
        4 -> "weixin"
        5 -> "moments"
        else -> ""
    }

    /**
     * Each overload only maps its model's fields onto startShare, so the three differ only in
     * where title, text, link and image come from.
     */
    fun share(platform: Int, activity: Activity?, content: ShareContent?, callback: ShareRequest?) =
        startShare(platform, activity, content?.title, content?.content, content?.targetUrl, content?.imageUrl, callback)

    fun share(platform: Int, activity: Activity?, content: com.ralvador.core.social.share.ShareContent?, callback: ShareRequest?) =
        startShare(platform, activity, content?.title, content?.content, content?.url, content?.imageUrl, callback)

    fun share(platform: Int, activity: Activity?, params: ShareParams?, callback: ShareRequest?) =
        startShare(platform, activity, params?.title, params?.desc, params?.url, params?.imageUrl, callback)

    fun login(platform: Int, activity: Activity?, callback: ShareRequest?) {
        Logger.log(TAG, "login " + getPlatformName(platform))
        // The callback is stored before any check, so even the null-activity failure below reaches
        // it.
        shareRequest = callback
        if (activity == null) {
            fail(platform, null)
            return
        }
        // Only 4, 2 and 1 can sign in; any other number, Qzone and moments included, fails at
        // once.
        when (platform) {
            // The state carries the current time, so every sign-in request differs from earlier
            // ones.
            4 -> {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "login_" + System.currentTimeMillis()
                sendToWeixin(platform, activity, req)
            }
            // The listener is kept in qqListener because QQ's answer comes back through a
            // forwarded activity result.
            2 -> {
                val listener = qqUiListener(platform, true)
                qqListener = listener
                tencent(activity).login(activity, "all", listener)
            }
            // Each Weibo outcome clears ssoHandler first, so later forwarded results are not
            // passed to a finished handler.
            1 -> {
                val handler = SsoHandler(activity, AuthInfo(activity, weiboAppKey, WEIBO_REDIRECT_URL, WEIBO_SCOPE))
                ssoHandler = handler
                handler.authorize(object : WeiboAuthListener {
                    override fun onComplete(values: Bundle) {
                        ssoHandler = null
                        // Token, uid and expiry are read as strings from the returned bundle; a
                        // missing key gives null.
                        val info = SocialAccountInfo()
                        info.platform = 1
                        info.accessToken = values.getString("access_token")
                        info.openId = values.getString("uid")
                        info.expiresIn = values.getString("expires_in")
                        succeed(info)
                    }

                    override fun onWeiboException(e: WeiboException) {
                        ssoHandler = null
                        fail(platform, e, e.message)
                    }

                    override fun onCancel() {
                        ssoHandler = null
                        cancel()
                    }
                })
            }
            else -> fail(platform, null)
        }
    }

    /** Links the platform account to the signed-in user: a platform sign-in, ending as login does. */
    fun bindAccount(platform: Int, activity: Activity?, callback: ShareRequest?) = login(platform, activity, callback)

    /**
     * The WeChat sign-in code comes back here (BaseWXEntryActivity); the app's server takes it in
     * place of a token and exchanges it, so it is reported as the account's token.
     */
    fun handleAuthCode(activity: Activity?, code: String?) {
        // A null or empty code ends the request as a WeChat failure with the message "weixin is
        // not available".
        if (TextUtils.isEmpty(code)) {
            fail(4, null)
            return
        }
        val info = SocialAccountInfo()
        info.platform = 4
        info.accessToken = code
        succeed(info)
    }

    /** Text share through the system share sheet. */
    fun shareBySystem(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    /**
     * shareLink and shareMore are the same system-sheet share as shareBySystem under other names.
     */
    fun shareLink(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    fun shareMore(activity: Activity?, title: String?, url: String?, imagePath: String?) =
        sendBySystem(activity, title, url, imagePath)

    // Results of the platforms' own screens (QQ's sign-in and share, Weibo's sign-in) go to their
    // SDKs, which answer the pending listener once.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    /**
     * All of these names run the same forward, so a screen may call any one of them.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun handleTencentResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun handleShareActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun handleLoginResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun forwardResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?) = forward(requestCode, resultCode, data)

    private fun forward(requestCode: Int, resultCode: Int, data: Intent?) {
        // Copied to a local so that the check and the call use the same value. qqListener is
        // cleared only when the QQ SDK reports that it handled this result, so an unrelated result
        // leaves the QQ request waiting.
        val listener = qqListener
        if (listener != null && Tencent.onActivityResultData(requestCode, resultCode, data, listener)) {
            qqListener = null
        }
        // Also runs for every forwarded result; with no Weibo sign-in pending, the ?. skips it.
        ssoHandler?.authorizeCallBack(requestCode, resultCode, data)
    }

    private fun startShare(platform: Int, activity: Activity?, title: String?, text: String?, url: String?,
                           imageUrl: String?, callback: ShareRequest?) {
        Logger.log(TAG, "share to " + getPlatformName(platform) + ": " + title)
        // As in login, the new callback replaces any pending one before the activity check.
        shareRequest = callback
        if (activity == null) {
            fail(platform, null)
            return
        }
        // Any number outside 1 to 5 fails at once, with an empty platform name in the message.
        when (platform) {
            // Moments (5) posts to the timeline and WeChat (4) to a chat. Both send the link as a
            // webpage, with the text as its description.
            4, 5 -> {
                val page = WXWebpageObject()
                page.webpageUrl = url
                val message = WXMediaMessage(page)
                message.title = title
                message.description = text
                val req = SendMessageToWX.Req()
                // The timestamp keeps each transaction id distinct from earlier ones.
                req.transaction = "webpage" + System.currentTimeMillis()
                req.message = message
                req.scene = if (platform == 5) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                sendToWeixin(platform, activity, req)
            }
            // QQ and Qzone use the same listener slot. Their answer comes back through forward
            // like a QQ sign-in, and onComplete then reports success without account data.
            2, 3 -> {
                val params = Bundle()
                val listener = qqUiListener(platform, false)
                qqListener = listener
                if (platform == 2) {
                    params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                    params.putString(QQShare.SHARE_TO_QQ_TITLE, title)
                    params.putString(QQShare.SHARE_TO_QQ_SUMMARY, text)
                    params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url)
                    params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl)
                    tencent(activity).shareToQQ(activity, params, listener)
                } else {
                    params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
                    params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title)
                    params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, text)
                    params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url)
                    // Qzone takes a list of images, which is empty when there is no image address
                    // and one entry otherwise. The !! holds because isEmpty has already rejected
                    // null.
                    params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL,
                        if (TextUtils.isEmpty(imageUrl)) arrayListOf() else arrayListOf(imageUrl!!))
                    tencent(activity).shareToQzone(activity, params, listener)
                }
            }
            1 -> {
                val api = WeiboShareSDK.createWeiboAPI(activity, weiboAppKey)
                api.registerApp()
                val textObject = TextObject()
                // Weibo gets one line of the non-empty parts joined by spaces. For example, title
                // "News", an empty text and url "u" give "News u".
                textObject.text = listOf(title, text, url).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
                val message = WeiboMultiMessage()
                message.textObject = textObject
                val request = SendMultiMessageToWeiboRequest()
                request.transaction = System.currentTimeMillis().toString()
                request.multiMessage = message
                // The answer comes to BaseWbShareResponseActivity; a request the app does not take
                // ends here.
                if (!api.sendRequest(activity, request)) {
                    fail(platform, null)
                }
            }
            else -> fail(platform, null)
        }
    }

    /** Hands a request to WeChat; its answer comes to WXEntryActivity. WeChat not taking it ends the request. */
    private fun sendToWeixin(platform: Int, activity: Activity, req: com.tencent.mm.opensdk.modelbase.BaseReq) {
        // A missing WeChat app fails before registration is tried. After an accepted sendReq the
        // request stays pending in shareRequest; nothing here times it out.
        val api = WXAPIFactory.createWXAPI(activity, appId, false)
        if (!api.isWXAppInstalled) {
            fail(platform, null)
            return
        }
        api.registerApp(appId)
        if (!api.sendReq(req)) {
            fail(platform, null)
        }
    }

    /**
     * A Tencent instance is requested on each use instead of being kept in a field.
     */
    private fun tencent(activity: Activity): Tencent = Tencent.createInstance(qqAppId, activity.applicationContext)

    /** QQ's answer: a sign-in's token, open id and expiry, or a share's end. */
    private fun qqUiListener(platform: Int, login: Boolean): IUiListener = object : IUiListener {
        // Every branch clears qqListener first, so forward stops passing results to a finished
        // listener.
        override fun onComplete(response: Any?) {
            qqListener = null
            // A share ends with the argument-free onSuccess, and the slot is cleared the same way
            // succeed clears it.
            if (!login) {
                val request = shareRequest
                shareRequest = null
                request?.onSuccess()
                return
            }
            // A sign-in needs a JSONObject, and anything else fails. optString turns a missing key
            // into an empty string rather than null.
            val json = response as? JSONObject
            if (json == null) {
                fail(platform, null)
                return
            }
            val info = SocialAccountInfo()
            info.platform = 2
            info.accessToken = json.optString("access_token")
            info.openId = json.optString("openid")
            info.expiresIn = json.optString("expires_in")
            succeed(info)
        }

        override fun onError(error: UiError?) {
            qqListener = null
            // The UI error's message, when not empty, replaces the default "is not available"
            // text.
            fail(platform, null, error?.errorMessage)
        }

        override fun onCancel() {
            qqListener = null
            cancel()
        }
    }

    /**
     * succeed, cancel and fail take the request out of the slot before calling it. Each request is
     * therefore answered once by them, and a callback that starts a new share keeps its new
     * request.
     */
    private fun succeed(info: SocialAccountInfo) {
        val request = shareRequest
        shareRequest = null
        request?.onSuccess(info)
    }

    private fun cancel() {
        val request = shareRequest
        shareRequest = null
        request?.onCancel()
    }

    private fun fail(platform: Int, e: Exception?, message: String? = null) {
        val request = shareRequest
        shareRequest = null
        // For example, fail(3, null) tells the request "qzone is not available"; a non-empty
        // message is passed on as it is.
        request?.onFail(e, if (TextUtils.isEmpty(message)) getPlatformName(platform) + " is not available" else message)
    }

    private fun sendBySystem(activity: Activity?, title: String?, url: String?, imagePath: String?) {
        // A null activity returns quietly, with no callback, and shareRequest is left as it was.
        if (activity == null) return
        val intent = Intent(Intent.ACTION_SEND)
        // Only a non-empty title and url are joined, with a space between them.
        val text = listOf(title, url).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // The image is attached only when the path names an existing file; otherwise the share
        // goes as plain text.
        if (!TextUtils.isEmpty(imagePath) && File(imagePath!!).exists()) {
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(imagePath)))
        } else {
            intent.type = "text/plain"
        }
        // The chooser shows the title as its heading.
        activity.startActivity(Intent.createChooser(intent, title))
    }

    companion object {
        private const val TAG = "SocialShareManager"
        private const val WEIBO_REDIRECT_URL = "https://openapi.baidu.com/social/oauth/2.0/receiver"
        private const val WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read," +
                "friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
        /**
         * Created lazily. getInstance and release are both synchronized on the companion, so the
         * two never interleave.
         */
        private var instance: SocialShareManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): SocialShareManager {
            return instance ?: SocialShareManager().also { instance = it }
        }

        /**
         * Dropping the instance discards its pending request, listeners and keys without any
         * callback, so the next getInstance starts empty.
         */
        @JvmStatic
        @Synchronized
        fun release() {
            instance = null
        }
    }
}
