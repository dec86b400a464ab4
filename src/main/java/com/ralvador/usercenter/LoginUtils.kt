/*
 * Runs a social-platform login and exchanges its result for an app session. loginWithPlatform asks
 * SocialShareManager to authorize and on success calls requestSocialLogin, which posts the
 * account's tokens as a form map through HttpClient2. The request's parse lambda decodes the body
 * into a UserModel and, when it carries an access token, persists the user and posts login events
 * before the success or error listener forwards the result to the single registered LoginCallback.
 * The companion holds a lazily created shared instance and turns a platform code into a stored
 * login type.
 */
package com.ralvador.usercenter

import android.app.Activity
import android.text.TextUtils
import com.ralvador.core.AppContextHolder
import com.ralvador.core.UserManager
import com.ralvador.core.http.HttpClient2
import com.ralvador.core.social.SocialShareManager
import com.ralvador.core.social.callback.SocialLoginCallback
import com.ralvador.core.social.model.SocialAccountInfo
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.Response
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.PerseusUtils
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.util.PreferenceUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.usercenter.model.UserModel
import com.alvoro.core.Logger
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import com.ralvador.event.FollowFlagEvent
import com.ralvador.event.UserLoginEvent
import json.GsonProvider
import java.nio.charset.Charset

class LoginUtils {

    /**
     * Results reach callers only through this interface; info is passed back so the caller knows
     * which social account a server answer belongs to.
     */
    interface LoginCallback {
        fun onSuccess(userModel: UserModel?, info: SocialAccountInfo?)
        fun onError(volleyError: VolleyError?, info: SocialAccountInfo?)
    }

    /**
     * One slot on the shared instance: a later setLoginCallback replaces the earlier listener, and
     * with none set both outcomes are dropped.
     */
    private var callback : LoginCallback? = null

    /**
     * dialog is dismissed here only on error or cancel; the success path starts the server request
     * without passing it on.
     */
    fun loginWithPlatform(platform: Int, event: String?, activity: Activity?, dialog: ProgressDialog?) {
        SocialShareManager.getInstance().login(platform, activity, object : SocialLoginCallback() {
            override fun onSuccess(info: SocialAccountInfo?) {
                super.onSuccess(info)
                Logger.Companion.log("LoginUtils", "${info.toString()}")
                // The first attempt sends neither a captcha result nor a verify token.
                requestSocialLogin(info, activity, null, null)
            }

            override fun onError(e: Exception?, msg: String?) {
                super.onError(e, msg)
                dismissProgress(dialog)
                ToastUtils.Companion.showToast("登录异常")
            }

            override fun onCancel() {
                super.onCancel()
                dismissProgress(dialog)
                ToastUtils.Companion.showToast("取消登录")
            }
        })
        // Reported right after login is started, whichever callback outcome follows.
        MobclickAgent.onEvent(AppContextHolder.getContext(), event)
    }

    fun requestSocialLogin(info: SocialAccountInfo?, activity: Activity?, neCaptchaValidate: String?, verifyToken: String?) {
        val url = "${ApiConfig.ApiEndpoints.API_HOST}/v2/user/social_login"
        val map = object : HashMap<String, String?>() {
            init {
                // username and password go as empty strings, and the account fields may be null
                // when info is null.
                put("username","")
                put("access_token",info?.accessToken)
                put("platform", SocialShareManager.getInstance().getPlatformName(info?.platform))
                put("open_id",info?.openId)
                put("expire_in",info?.expiresIn)
                put("password", "")
                put("app", AppUtils.getAppKey(AppContextHolder.getContext()))
            }
        }

        // Optional fields are added only when non-empty, so a retry can pass a captcha result or
        // token while a first request goes without them.
        if (!TextUtils.isEmpty(neCaptchaValidate)) {
            map["NECaptchaValidate"] = neCaptchaValidate
        }

        if (!TextUtils.isEmpty(verifyToken)) {
            map["verify_token"] = verifyToken
        }

        val resquest : GsonRequest<UserModel> = GsonRequest(1, url, UserModel::class.java, AppUtils.getRequestHeaders(activity), map,
            { response -> onLoginSuccess(info,  response)},
            Response.ErrorListener { error -> onLoginError(info, error)},
            {
                // Runs on the raw body before the success listener, and whatever it returns is
                // what onLoginSuccess receives.
                bytes, request, headers ->
                val charset = Charset.forName(PerseusUtils.getCharset(headers))
                val jsonString = String(bytes, charset)
                val gson =  GsonProvider.getSingletonGson()
                var userModel : UserModel? = null
                // A body Gson cannot parse yields null instead of an exception, and that null goes
                // on to the success listener.
                try {
                    userModel = gson.fromJson<UserModel>(jsonString, object : TypeToken<UserModel>() {
                    }.type)
                } catch (e:Exception) {}
                // Stores the logged-in user only when the response carries an access token
                if (userModel != null && userModel.user != null) {
                    var data = userModel.user
                    if (data != null && !TextUtils.isEmpty(data.access_token)) {
                        // Side effects happen in this order: home team saved, UserLoginEvent
                        // posted, FollowFlagEvent posted when follow_flag is set, and only then
                        // the user stored in UserManager.
                        PreferenceUtils.saveHomeTeam(activity,data.hometeam)
                        EventBus.getDefault().post(UserLoginEvent())
                        if (data.follow_flag) {
                            EventBus.getDefault().post(FollowFlagEvent(true))
                        }
                        UserManager.getInstance().saveUser(data)
                    }
                }
                userModel
            }
        )

        HttpClient2.getInstance().add(resquest)
    }


    private fun onLoginError(info: SocialAccountInfo?, error: VolleyError) {
        // The error is forwarded and its stack trace printed only when a callback is registered.
        if (callback != null) {
            callback?.onError(error, info)
            error.printStackTrace()
        }
    }

    private fun onLoginSuccess(info: SocialAccountInfo?, response: UserModel?) {
        callback?.onSuccess(response, info)
    }



    fun setLoginCallback(callback: LoginCallback?) {
        this.callback = callback
    }

    private fun dismissProgress(dialog: ProgressDialog?) {
        if (dialog != null && dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private var instance: LoginUtils? = null

        @JvmStatic
        fun getInstance(): LoginUtils {
            // Created on first call and then reused, so every caller shares the same callback
            // slot.
            if (null == instance){
                instance = LoginUtils()
            }
            return instance!!
        }

        /** Keeps how the user signed in: the platform's login type is recorded. */
        @JvmStatic
        fun saveSocialAccountInfo(info: SocialAccountInfo?) = reportInfoStatus(info)

        // Maps the social platform code to the login type that gets recorded
        @JvmStatic
        fun reportInfoStatus(info: SocialAccountInfo?) {
            // Platform codes 4, 2 and 1 map to stored types 1, 2 and 3; null info or any other
            // code stores nothing.
            if (info != null && info.platform == 4) {
                LoginTypeStore.getInstance().save(1)
            }else if (info != null && info.platform == 2) {
                LoginTypeStore.getInstance().save(2)
            }else if (info != null && info.platform == 1) {
                LoginTypeStore.getInstance().save(3)
            }
        }
    }



}
