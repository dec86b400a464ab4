/*
 * Runs the authorization screen for an outside app whose package name, display name, icon path and
 * app id arrive as intent extras. Tapping login sends those values and the user's token to the
 * oauth2/user endpoint. login4Sdk then hands the result back by launching the caller's
 * DqdEntryActivity and closes this screen. The back key, the title back button, a failed request
 * and an unparsable or non-zero reply each report the failure code instead.
 */
package com.ralvador.news

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.db.UserDatabase
import com.ralvador.news.model.AuthLoginModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.ApiConfig.AuthExtraKeys
import com.ralvador.news.util.AppUtils
import com.ralvador.news.view.UnifyImageView
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import json.GsonProvider

@NBSInstrumented
class DqdAuthActivity : BaseDqdActivity() {

    /**
     * Caller details are filled once in onCreate. mPackageName decides where login4Sdk sends the
     * result, and when it is null or empty no result is sent at all.
     */
    private var mAppName: String? = null
    private var mPackageName: String? = null
    private var mAppIconPath: String? = null
    private var mAppId: String? = null
    private var mIconIv: UnifyImageView? = null
    private var mNameTv: TextView? = null

    private var titleView: DeprecatedTitleView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(DqdAuthActivity::class.java.name)
        super.onCreate(savedInstanceState)
        this.setNeedJumpMain(true)
        setContentView(R.layout.activity_lottery_authorize)
        mNameTv = findViewById<TextView>(R.id.tv_name)
        mIconIv = findViewById<UnifyImageView>(R.id.iv_icon)

        titleView = findViewById<DeprecatedTitleView>(R.id.titlebar_layout)
        titleView?.let {
            it.setTitle(getString(R.string.sdk_lottery_auth_title))
        }
        titleView?.setLeftButton(R.drawable.return_btn_style)
        titleView?.let {
            it.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
                override fun onLeftClick() {
                    // Leaving through the title bar counts as a refusal, so the caller hears
                    // failure before this screen closes.
                    login4Sdk(AuthExtraKeys.failureCode(), null)
                    finish()
                }
            })
        }

        if (intent != null) {
            mPackageName = intent.getStringExtra(AuthExtraKeys.packageNameKey())
            mAppName = intent.getStringExtra(AuthExtraKeys.appNameKey())
            mAppIconPath = intent.getStringExtra(AuthExtraKeys.iconPathKey())
            mAppId = intent.getStringExtra(AuthExtraKeys.appIdKey())
        }

        mNameTv?.text = if (TextUtils.isEmpty(mAppName)) "" else mAppName
        mIconIv?.setImageURI(AppUtils.getImageUri(mAppIconPath))
        findViewById<View>(R.id.btn_login).setOnClickListener { v ->
            request()
        }

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back reports failure first; login4Sdk already calls finish, and super then handles the
        // key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            login4Sdk(AuthExtraKeys.failureCode(), null)

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Builds an explicit intent to the caller's entry activity and then finishes this screen. For
     * example, package com.example.app gives com.example.app.DqdEntryActivity. The intent always
     * carries type extra 2 and the given code.
     */
    private fun login4Sdk(code: Int, entity: AuthLoginModel.DataEntity?) {
        if (TextUtils.isEmpty(mPackageName)) {
            finish()
            return
        }
        val intent = Intent()
        intent.component = ComponentName(mPackageName!!, "${mPackageName}" + ".DqdEntryActivity")
        intent.putExtra(AuthExtraKeys.typeKey(), 2)
        // The model and the access token go out only on success with a non-null entity. Otherwise
        // AUTHORIZATION is still set, to an empty string, so the receiver finds the key either
        // way.
        if (code == AuthExtraKeys.successCode() && entity != null) {
            intent.putExtra(AuthExtraKeys.modelKey(), JSON.toJSONString(entity))
            val userEntity = UserDatabase.getCurrentUser(activity)
            intent.putExtra("AUTHORIZATION",if(userEntity != null)  userEntity.access_token else "")
        } else {
            intent.putExtra("AUTHORIZATION", "")
        }
        intent.putExtra(AuthExtraKeys.codeKey(), code)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
        finish()
    }

    private fun request() {
        val url = ApiConfig.Endpoints.oauthBaseUrl + "oauth2/user"

        // The reply arrives as a raw string (see StringTypeToken) and is parsed here, with code 0
        // as the only success.
        val request = GsonRequest(1, url, StringTypeToken(), { response ->
            try {
                var authModel: AuthLoginModel? = null
                // A null body skips parsing and leaves authModel null, which falls to the failure
                // branch.
                authModel = response?.let {
                    // 解析失败按授权失败处理
                    try {
                        GsonProvider.getSingletonGson().fromJson<AuthLoginModel>(it, object: TypeToken<AuthLoginModel>() {}.type)
                    } catch (e: Exception) {
                        null
                    }
                }

                if (authModel != null && authModel.code == 0) {
                    login4Sdk(AuthExtraKeys.successCode(), authModel.data)
                } else {
                    login4Sdk(AuthExtraKeys.failureCode(), null)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                login4Sdk(AuthExtraKeys.failureCode(), null)

            }
            finish()
        }, errorListener@{ error ->
            if (isFinishing) return@errorListener

            login4Sdk(AuthExtraKeys.failureCode(), null)
            finish()
        })
        // Adds the caller's package and app id to the base activity's header map before attaching
        // it to the request.
        val header = this.header
        header.put("app_package", mPackageName)
        header.put("app_open_id", mAppId)
        request.setHeaders(header)
        val params = HashMap<String, String?>()
        params.put("app_id", mAppId)
        params.put("app_name", mAppName)
        val user = AppUtils.getLoginUser()
        // The token is read again here from AppUtils, falling back to an empty string when no user
        // is logged in.
        params.put("AUTHORIZATION",if(user != null ) user.access_token else "")
        request.setParams(params)

        addRequest(request)
    }


    /**
     * This and the lifecycle overrides below only wrap the base behaviour with tracing begin and
     * end hooks.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DqdAuthActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DqdAuthActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DqdAuthActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DqdAuthActivity::class.java.name)
        super.onStop()
    }

    /**
     * Tells GsonRequest to deliver the body as a String, leaving the AuthLoginModel parsing to the
     * response listener.
     */
    class StringTypeToken : TypeToken<String>() {}

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

}
