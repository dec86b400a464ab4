/*
 * Shows a dialog that offers up to two login choices taken from a TouristModel. For the visitor
 * choice, it posts a visitor-login request. onCreate inflates the ConstraintLayout, fills one or
 * two option groups and tags each button with its option type. onClick reads that tag. It either
 * shrinks the dialog into a progress state and calls touristLogin, or routes to the login screen.
 * Every outcome of the request, whether it is parsed, rejected or fails, ends by dismissing the
 * dialog.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group

import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.UserManager
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.ext.getStringValue
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.model.TouristModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.ToastUtils
import com.alvoro.core.Logger
import com.renvato.core.R
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import json.GsonProvider.getSingletonGson

@NBSInstrumented
class TouristLoginDialog(
    context: Context?,
    private val mTouristModel: TouristModel
) :
    BaseDialog(context), View.OnClickListener {

    /**
     * Root of the inflated layout, set in onCreate. onClick clones its constraints, which is safe
     * only because the button listeners are also attached in onCreate.
     */
    private var mParentView: ConstraintLayout? = null

    private fun touristLogin() {
        // The response callback and the error callback both end in dismiss, so the dialog closes
        // after any outcome.
        val request = StringRequest(1, ApiConfig.Endpoints.API_HOST + "/v2/user/visitorLogin", onResponse@{ response: String? ->
            Logger.d("TouristLogin", "onResponse:" + response)
            try {
                // A null or unparsable body leaves jo null, which fails the check below and falls
                // through to the failure path.
                val jo = if (response != null) {
                    try {
                        getSingletonGson().fromJson<JsonObject>(response, object: TypeToken<JsonObject>() {}.type)
                    } catch (e: Exception) { null }
                } else null

                // Success needs all of these: a parsed object, a success field whose string value
                // is exactly "true", and a user field. For example, success "false" or a missing
                // user goes to the failure path.
                if (jo != null && jo.has("success") && "true" == jo.getStringValue("success") && jo.has("user")) {
                    Logger.d("TouristLoginDialog", jo.getStringValue("user"))
                    val userJson = jo.getStringValue("user")
                    // The user field's string value is parsed again into a UserEntity. A parse
                    // error gives null here instead of throwing.
                    val entity = if (userJson != null) {
                        try {
                            getSingletonGson().fromJson<UserEntity>(userJson, object: TypeToken<UserEntity>() {}.type)
                        } catch (e: Exception) { null }
                    } else null
                    UserManager.getInstance().saveUser(entity)
                    ToastUtils.show("游客登录成功")
                    dismiss()
                    // Returning skips the shared failure toast and the second dismiss below.
                    return@onResponse
                }
            } catch (e: Exception) {
                // Exceptions from the success branch are only printed here, and then the click is
                // handled as a failed login.
                e.printStackTrace()
            }
            // Any response that is not a successful login ends up here
            ToastUtils.show("游客登录失败")
            dismiss()
        }, { error: VolleyError? ->
            Logger.d("TouristLogin", "onErrorResponse:" + error)
            ToastUtils.show("游客登录失败")
            dismiss()
        })

        // Common headers are built from the application context, not the dialog's context.
        request.setHeaders(AppUtils.getCommonHeaders(CoreApp.INSTANCE.getContext()))
        HttpRequestManager.getInstance().addRequest(request)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.btn1, R.id.btn2 -> {
                // Buttons get their tag from the option type in onCreate. A null or non-String
                // tag, for example from an option with no type, makes the click do nothing.
                if (v.tag !is String) {
                    return
                }
                val type = v.tag as String
                if ("tourist_login" == type) {
                    // Switches the dialog into a loading state in place. The title, close button
                    // and both option groups are hidden, the progress view is shown, and bg
                    // shrinks to a 60dp square.
                    val constraintSet = ConstraintSet().apply { clone(mParentView) }
                    constraintSet.setVisibility(R.id.title, ConstraintSet.GONE)
                    constraintSet.setVisibility(R.id.close, ConstraintSet.GONE)
                    constraintSet.setVisibility(R.id.group1, ConstraintSet.GONE)
                    constraintSet.setVisibility(R.id.group2, ConstraintSet.GONE)
                    constraintSet.setVisibility(R.id.progress, ConstraintSet.VISIBLE)
                    constraintSet.constrainWidth(R.id.bg, DensityUtils.dip2px(context, 60F))
                    constraintSet.constrainHeight(R.id.bg, DensityUtils.dip2px(context, 60F))
                    constraintSet.applyTo(mParentView)
                    // An outside touch can no longer close the dialog mid-request; the request
                    // callbacks dismiss it instead.
                    setCanceledOnTouchOutside(false)
                    touristLogin()
                } else {
                    // Any type other than tourist_login opens the login route with
                    // jump_when_success set to false, and then closes this dialog.
                    ARouter.getInstance().build("/BnUserCenter/Login")
                        .withBoolean("jump_when_success", false)
                        .navigation(context)
                    dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept as a field so that onClick can later clone this layout's constraints and apply them
        // again.
        mParentView = LayoutInflater.from(context).inflate(R.layout.dialog_tourist_login, null) as ConstraintLayout
        setContentView(mParentView!!)

        findViewById<View>(R.id.close).setOnClickListener(this)
        val title = findViewById<TextView>(R.id.title)
        val title1 = findViewById<TextView>(R.id.title1)
        val desc1 = findViewById<TextView>(R.id.desc1)
        val title2 = findViewById<TextView>(R.id.title2)
        val desc2 = findViewById<TextView>(R.id.desc2)
        val btn1 = findViewById<View>(R.id.btn1)
        val btn2 = findViewById<View>(R.id.btn2)
        val group1 = findViewById<Group>(R.id.group1)
        val group2 = findViewById<Group>(R.id.group2)
        setCanceledOnTouchOutside(true)
        resetWidth()

        title.text = mTouristModel.title
        // With one option, only group2 and btn2 are filled. With two or more, the first two fill
        // group1 and group2, and any extra entries are ignored. A null or empty list fills neither
        // group.
        if (mTouristModel.data != null && mTouristModel.data!!.isNotEmpty()) {
            if (mTouristModel.data?.size == 1) {
                val model = mTouristModel.data!![0]
                group2.visibility = View.VISIBLE
                title2.text = model.title
                desc2.text = model.desc
                btn2.tag = model.type
                btn2.setOnClickListener(this)
            } else {
                val model0 = mTouristModel.data!![0]
                // A null element leaves its group untouched and its button without a listener.
                if (model0 != null) {
                    group1.visibility = View.VISIBLE
                    title1.text = model0.title
                    desc1.text = model0.desc
                    btn1.tag = model0.type
                    btn1.setOnClickListener(this)
                }
                val model1 = mTouristModel.data!![1]
                if (model1 != null) {
                    group2.visibility = View.VISIBLE
                    title2.text = model1.title
                    desc2.text = model1.desc
                    btn2.tag = model1.type
                    btn2.setOnClickListener(this)
                }
            }
        }
    }
}
