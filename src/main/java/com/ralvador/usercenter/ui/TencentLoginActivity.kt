/*
 * Provides a dialog-sized screen with QQ and WeChat buttons that either signs the user in with the
 * chosen platform, links that platform to the signed-in account, or just closes when it is already
 * linked. onResume must run before any click, because it works out the per-platform status from
 * the stored user, creates the progress dialog and registers onLoginCallback with the LoginUtils
 * singleton. A click then takes one of three paths: a full login through LoginUtils, whose result
 * comes back in onLoginCallback; a bind through SocialShareManager, whose result goes to
 * `callback` and then to the /users/social_bind request; or an immediate syncCookie and finish.
 * Login errors can start captcha, phone-binding or verification screens, and a result with request
 * code 88 retries the login using the stored socialAccountInfo. Every successful path writes the
 * platform's token and openid into WebView cookies for the ".qq.com" domain, then finishes.
 */
package com.ralvador.usercenter.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.core.AccountManager
import com.ralvador.core.social.SocialShareManager
import com.ralvador.core.social.callback.SocialLoginCallback
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.db.UserDatabase
import com.ralvador.news.entity.SocialBindEntity
import com.ralvador.news.entity.SocialsEntity
import com.ralvador.news.entity.SocialsListEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.usercenter.LoginUtils
import com.ralvador.usercenter.R
import com.ralvador.usercenter.model.QQReturnEntity
import com.ralvador.usercenter.model.UserModel
import com.ralvador.usercenter.utils.captcha.DqdCaptchaManager
import com.alvoro.core.Logger

import com.ralvador.core.social.model.SocialAccountInfo

@Route(path = "/login/tencent")
class TencentLoginActivity : BaseDqdActivity(), View.OnClickListener {
    private var title: TextView? = null
    private var qq: LinearLayout? = null
    private var wx: LinearLayout? = null
    private var close: ImageView? = null
    /**
     * Created lazily in onResume and kept across resumes; the click handlers use it null-safely.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Status codes: 0 means no current user, 1 means the user already has this platform linked, 2
     * means a user exists without it. setContent sets these and onClick branches on them.
     */
    private var qqStatus = 0
    private var wxStatus= 0
    /**
     * Cached current user: setContent and syncCookie reload it, and the updateUserFor methods
     * change and save it.
     */
    private var user: UserEntity? = null
    /**
     * Set by onClick to "qq" or "wx" (not "wechat"). syncCookie writes nothing when it holds any
     * other value or null.
     */
    private var platType: String? = null
    /**
     * Kept from the last login callback, so a verification result arriving in onActivityResult can
     * retry the same login.
     */
    private var socialAccountInfo: SocialAccountInfo? = null
    private var socialsEntity: SocialsEntity? = null
    /**
     * Cookie domain passed to every setCookie call in syncCookie.
     */
    private val zoneUrl = ".qq.com"
    /**
     * Receives the outcome of bindAccount. Only success continues, to the server bind; error and
     * cancel just show a toast and hide the progress dialog.
     */
    private val callback: SocialLoginCallback = object : SocialLoginCallback() {
        override fun onSuccess(info: SocialAccountInfo?) {
            super.onSuccess(info)
            requestSocialBind(info)
        }

        override fun onError(e: Exception?, reason: String?) {
            super.onError(e, reason)
            ToastUtils.showToast(getString(R.string.login_exception))
            dismissProgress()
        }

        override fun onCancel() {
            super.onCancel()
            ToastUtils.showToast(getString(R.string.login_cancel))
            dismissProgress()
        }
    }

    /**
     * Any exception thrown by dismiss is printed, not rethrown, so the network and login callbacks
     * that call this keep running.
     */
    private fun dismissProgress() {
        if (progressDialog != null && progressDialog?.isShowing == true) {
            try {
                progressDialog?.let {
                    it.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Exactly one of the two tokens is non-null at each call site here. The result comes back
     * through onLoginCallback, which onResume registered.
     */
    private fun doLogin(info: SocialAccountInfo?, captchaToken: String?, verifyToken: String?) {
        LoginUtils.getInstance().requestSocialLogin(info, activity,captchaToken,verifyToken)
    }

    private fun qqBind() {
        // The platform number 2 matches the one used for the QQ login call in onClick.
        SocialShareManager.getInstance().bindAccount(2, this,callback)
    }

    /**
     * Sends the SDK token to the server to link it to the signed-in account. qq and wechat also
     * send open_id, expire_in and the app channel. Other platforms send only the token and the
     * platform name.
     */
    private fun requestSocialBind(info: SocialAccountInfo?) {
        val params = HashMap<String, String?>()
        params["access_token"] = info?.accessToken
        // A null info gives platform number 0 to the name lookup.
        val platform = SocialShareManager.getInstance().getPlatformName(info?.platform ?: 0)
        params["platform"] = platform
        if (platform == "qq" || platform == "wechat") {
            params["open_id"] = info?.openId
            params["expire_in"] = info?.expiresIn
            params["app"] = AppUtils.getChannel(this)
        }
        addRequest(GsonRequest(1, ApiConfig.Endpoints.BASE_URL + "/users/social_bind", SocialBindEntity::class.java, getHeader(), params,
                { entity ->
                    dismissProgress()
                    // A null parsed entity does nothing beyond hiding the progress dialog.
                    entity?.let {
                            // Failure is either a non-zero code or a missing data object. Either
                            // one clears every WebView cookie before any message is shown.
                            if (entity.code != 0 || entity.data == null) {
                                clearCookies(this)
                                if (entity.data != null) {
                                    if (entity.data!!.error != null && !TextUtils.isEmpty(entity.data!!.error!!.message)) {
                                        ToastUtils.showToast(entity.data!!.error!!.message)
                                        // Leaves only this lambda, which skips the generic failure
                                        // toast when the server supplied its own message.
                                        return@GsonRequest
                                    }
                                }
                                ToastUtils.showToast(getString(R.string.request_fail))
                            } else {
                                // On success only "qq" and "wechat" update the stored user, write
                                // cookies and close. Any other platform name leaves the screen
                                // open.
                                if (platform == "qq") {
                                    updateUserForQq(entity.data!!)
                                    syncCookie()
                                    finish()

                                } else if (platform == "wechat") {
                                    updateUserForWeiChat(entity.data!!)
                                    syncCookie()
                                    finish()
                                }
                            }

                        }
                }) { error ->
            dismissProgress()
            // No toast once the activity is finishing or destroyed, and none when the parsed error
            // has no message.
            if (!isFinishing && !isDestroyed) {
                val errorEntity = AppUtils.parseErrorEntity(error)
                if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                    ToastUtils.showToastWithContext(applicationContext, errorEntity.message)
                }
            }
        })
    }

    /**
     * Example: a user whose socials has qq set but wechat null ends with qqStatus 1 and wxStatus
     * 2. A user with no socials object gets 2 for both.
     */
    private fun setContent() {
        user = AppUtils.getCurrentUser()
        if (user == null) {
            qqStatus = 0
            wxStatus = 0
            return
        }
        if (user!!.socials == null) {
            qqStatus = 2
            wxStatus = 2
            return
        }
        val qqSocial = user!!.socials!!.qq
        val wxSocial = user!!.socials!!.wechat
        qqStatus = if (qqSocial == null) {
            2
        } else {
            1
        }
        wxStatus = if (wxSocial == null) {
            2
        } else {
            1
        }
    }

    /**
     * Only onCaptchaOk acts, retrying the login with the captcha token. Fail and cancel leave the
     * screen as it is, and the progress dialog was already hidden in onError.
     */
    private fun showCaptcha(info: SocialAccountInfo?){
        DqdCaptchaManager.getDefault().tryToShowCaptcha(activity,object : DqdCaptchaManager.Callback{
            override fun onCaptchaOk(withCaptcha: Boolean, token: String?) {
                doLogin(info,token,null)
            }
            override fun onCaptchaFail() {
            }
            override fun onCaptchaLoadReady() {
            }
            override fun onCaptchaCancel() {
            }
        })
    }

    private fun weiChatBind() {
        // Platform number 4 matches the WeChat login call in onClick.
        SocialShareManager.getInstance().bindAccount(4, this,callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SocialShareManager sees every result before the request-code checks.
        SocialShareManager.getInstance().handleActivityResult(requestCode, resultCode, data)
        // Code 88 is the request code used for LoginVerifyActivity and SmsVerifyActivity.
        // resultCode is not checked, and a null intent means no retry.
        if(requestCode == 88){
            if(data != null){
                val verifyToken = data.getStringExtra("verifyToken")
                doLogin(socialAccountInfo,null,verifyToken)
            }
        }else if(requestCode == 11101){
            // Results with code 11101 go to SocialShareManager a second time, through
            // handleTencentResult, after the general handler above.
            SocialShareManager.getInstance().handleTencentResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.login_qq -> {
                platType = "qq"
                // Status 0 starts a full platform login and passes the progress dialog along.
                // Status 1 is already linked, so it only writes cookies and closes. Status 2 shows
                // progress and binds.
                when (qqStatus) {
                    0 -> {
                        progressDialog?.let {
                            progressDialog?.show()
                        }
                        LoginUtils.getInstance().loginWithPlatform(2,"login_qq_click", activity,progressDialog)
                    }
                    1 -> {
                        syncCookie()
                        finish()
                    }
                    else -> {
                        progressDialog?.show()
                        qqBind()
                    }
                }
            }
            R.id.login_wx -> {
                // "wx" is the value syncCookie checks for, and it differs from the "wechat"
                // platform name used in requestSocialBind.
                platType = "wx"
                when (wxStatus) {
                    0 -> {
                        progressDialog?.let {
                            progressDialog?.show()
                        }
                        LoginUtils.getInstance().loginWithPlatform(4,"login_wechat_click", activity,progressDialog)
                    }
                    1 -> {
                        syncCookie()
                        finish()
                    }
                    else -> {
                        progressDialog?.show()
                        weiChatBind()
                    }
                }
            }
            R.id.login_close -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tencent_login)
        title = findViewById(R.id.login_title)
        qq = findViewById(R.id.login_qq)
        wx = findViewById(R.id.login_wx)
        close = findViewById(R.id.login_close)
        qq?.setOnClickListener(this)
        wx?.setOnClickListener(this)
        close?.setOnClickListener(this)
        // Dialog width is 7/9 of the screen width: a 1080-pixel-wide screen gives 7 * 1080 / 9.0 =
        // 840 pixels.
        window.attributes = window.attributes.apply {
            width = (7 * resources.displayMetrics.widthPixels / 9.0).toInt()
        }
        // Keeps a tap outside the dialog from closing it while a login or bind is in progress.
        setFinishOnTouchOutside(false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Statuses are recomputed on every resume, so returning from a binding or verification
        // screen reflects the latest stored user.
        setContent()
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
        }
        // Registers this screen's callback on the LoginUtils singleton each time the screen
        // resumes.
        LoginUtils.getInstance().setLoginCallback(this.onLoginCallback)
    }

    /**
     * Reloads the user, picks the social entry that matches platType, and returns without changes
     * unless both its access_token and openid are non-empty.
     */
    fun syncCookie() {
        user = AppUtils.getCurrentUser()
        if (user == null || user?.socials == null) {
            return
        }
        val qq = user?.socials?.qq
        val wx = user?.socials?.wechat
        var appid: String?
        when {
            TextUtils.equals("qq", platType) -> {
                socialsEntity = qq
                // QQ uses qqAppId and WeChat uses appId. Both are forced non-null here, before the
                // try block.
                appid = SocialShareManager.getInstance().qqAppId!!
            }
            TextUtils.equals("wx", platType) -> {
                socialsEntity = wx
                appid = SocialShareManager.getInstance().appId!!
            }
            else -> {
                return
            }
        }
        if (socialsEntity == null || TextUtils.isEmpty(socialsEntity!!.access_token) || TextUtils.isEmpty(socialsEntity!!.openid)) {
            return
        }

        try {
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Existing cookies are removed before the new ones are set, so only these eight remain
            // for the login.
            cookieManager.removeSessionCookie()
            cookieManager.removeAllCookie()
            Logger.log(TAG, "cookieValue: logintype=$platType")
            // Each value is written twice, plain and with a "third_" prefix. logintype carries
            // "qq" or "wx".
            cookieManager.setCookie(zoneUrl, String.format("access_token=%s", socialsEntity!!.access_token))
            cookieManager.setCookie(zoneUrl, String.format("appid=%s", appid))
            cookieManager.setCookie(zoneUrl, String.format("openid=%s", socialsEntity!!.openid))
            cookieManager.setCookie(zoneUrl, String.format("logintype=%s", platType))
            cookieManager.setCookie(zoneUrl, String.format("third_access_token=%s", socialsEntity!!.access_token))
            cookieManager.setCookie(zoneUrl, String.format("third_appid=%s", appid))
            cookieManager.setCookie(zoneUrl, String.format("third_openid=%s", socialsEntity!!.openid))
            cookieManager.setCookie(zoneUrl, String.format("third_logintype=%s", platType))
            // Exceptions from any cookie call are printed and ignored, which can leave only part
            // of the cookies written.
            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Copies avatar, nickname, openid and access_token from the server's qq entry into a new
     * entity. If that entry is missing, an empty entity is stored instead. Only the qq slot is
     * replaced when socials exist; otherwise a new list holding only qq is attached, and the user
     * is saved to UserDatabase.
     */
    fun updateUserForQq(socialEntity: UserEntity) {
        val userSocialsEntityList = SocialsListEntity()
        val userSocialsEntity = SocialsEntity()

        if (socialEntity.socials != null && socialEntity.socials!!.qq != null) {
            userSocialsEntity.avatar = socialEntity.socials!!.qq!!.avatar
            userSocialsEntity.nickname = socialEntity.socials!!.qq!!.nickname
            userSocialsEntity.openid = socialEntity.socials!!.qq!!.openid
            userSocialsEntity.access_token = socialEntity.socials!!.qq!!.access_token
        }
        userSocialsEntityList.qq = userSocialsEntity
        if (user?.socials != null) {
            user?.socials?.qq = userSocialsEntity
        } else {
            user?.socials = userSocialsEntityList
        }
        UserDatabase.saveUser(applicationContext, user)
    }

    /**
     * Same as updateUserForQq but for the wechat slot: it copies the same four fields, replaces
     * only the wechat slot or attaches a new list holding only wechat, then saves.
     */
    fun updateUserForWeiChat(socialEntity: UserEntity) {
        val userSocialsEntityList = SocialsListEntity()
        val userSocialsEntity = SocialsEntity()

        if (socialEntity.socials != null && socialEntity.socials!!.wechat != null) {
            userSocialsEntity.avatar = socialEntity.socials!!.wechat!!.avatar
            userSocialsEntity.nickname = socialEntity.socials!!.wechat!!.nickname
            userSocialsEntity.openid = socialEntity.socials!!.wechat!!.openid
            userSocialsEntity.access_token = socialEntity.socials!!.wechat!!.access_token
        }
        userSocialsEntityList.wechat = userSocialsEntity
        if (user?.socials != null) {
            user?.socials?.wechat = userSocialsEntity
        } else {
            user?.socials = userSocialsEntityList
        }
        UserDatabase.saveUser(applicationContext, user)
    }

    /**
     * Handles the outcome of every LoginUtils login started from this screen, whether from a
     * click, a captcha retry or a verification retry.
     */
    var onLoginCallback: LoginUtils.LoginCallback = object : LoginUtils.LoginCallback {

        override fun onError(error: VolleyError?, info: SocialAccountInfo?) {
            dismissProgress()
            // Stored before branching, so the request-code-88 retry in onActivityResult reuses
            // this account info.
            socialAccountInfo = info
            val entity = AppUtils.parseErrorEntity(error)
            if (entity != null) {

                when {
                    // Error 40006 opens BindPhoneActivity with the social token, openid and
                    // expiry, plus empty username and password values.
                    entity.myErrCode == 40006 -> {
                        val intent = Intent(this@TencentLoginActivity, BindPhoneActivity::class.java)
                        val params = QQReturnEntity.parse(info)
                        if (entity.params != null) {
                            params.head = entity.params?.avatar
                            params.name = entity.params?.nickname
                        }
                        intent.putExtra("username", "")
                        intent.putExtra("access_token", info?.accessToken)
                        intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info?.platform))
                        intent.putExtra("open_id", info?.openId)
                        intent.putExtra("expire_in", info?.expiresIn)
                        intent.putExtra("password", "")
                        intent.putExtra("app", AppUtils.getChannel(this@TencentLoginActivity))
                        intent.putExtra("from", "slide")
                        startActivity(intent)
                    }
                    // Error 40005 forces the captcha on, and a passed captcha calls doLogin again
                    // with its token.
                    entity.myErrCode == 40005 -> {
                        DqdCaptchaManager.getDefault().needCaptcha = true
                        showCaptcha(info)
                    }
                    // Error 40007 with data opens a verification screen for result code 88:
                    // LoginVerifyActivity when a phone number is present, otherwise
                    // SmsVerifyActivity with type 4. Without data nothing is shown.
                    entity.myErrCode == 40007 -> {
                        val data = entity.data
                        data?.let {
                            if(!TextUtils.isEmpty(data.phone_number)){
                                val intent = Intent(this@TencentLoginActivity, LoginVerifyActivity::class.java)
                                intent.putExtra("phone", data.phone_number)
                                intent.putExtra("country_code", data.country_code)
                                intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info?.platform))
                                intent.putExtra("user_id", data.user_id)
                                startActivityForResult(intent,88)
                            }else{
                                val intent = Intent(this@TencentLoginActivity, SmsVerifyActivity::class.java)
                                intent.putExtra("type", 4)
                                intent.putExtra("user_id", data.user_id)
                                intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info?.platform))
                                startActivityForResult(intent,88)
                            }
                        }
                    }
                    else -> {
                        // Any other error code shows the server's message as it stands.
                        ToastUtils.showToastWithContext(this@TencentLoginActivity, entity.message)
                    }
                }

            } else {
                // An error that cannot be parsed shows the generic login failure text.
                ToastUtils.showToastWithContext(this@TencentLoginActivity, getString(R.string.login_exception))
            }
        }


        // A missing user only shows a toast. Either way the social info is saved, cookies are
        // written from the current user, and the screen closes.
        override fun onSuccess(model: UserModel?, info: SocialAccountInfo?) {
            dismissProgress()
            val user = model?.user
            if (user == null) {
                ToastUtils.showToast("登录异常")
            } else {
                AccountManager.getInstance().saveUser(user)
            }
            socialAccountInfo = info
            LoginUtils.saveSocialAccountInfo(info)
            syncCookie()
            finish()
        }
    }

    companion object {
        /**
         * Static so it can be called from inside the request listener. It removes every WebView
         * cookie, not only those for zoneUrl.
         */
        fun clearCookies(context: Context?) {
            CookieSyncManager.createInstance(context)
            CookieSyncManager.getInstance().startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
        }
    }

    /**
     * Passes through to the default handling with no change.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
       return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
