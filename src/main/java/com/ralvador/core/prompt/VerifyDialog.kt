/*
 * A real-name verification dialog that collects a name and an ID number and checks them locally.
 * It then sends them to the realNameAuthentication endpoint through the shared request queue,
 * using the caller's headers, with a ProgressDialog covering the request. Closing the dialog
 * normally also finishes the host Activity. Only a successful response clears mIsFinish, so that
 * closing keeps the Activity open. On success the stored verify state becomes 0.
 */
package com.ralvador.core.prompt

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvador.core.CoreApp
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.model.VerifyModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.news.view.gestures.DimensionPixelUtil
import com.alvoro.core.UrlEncoder
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 实名认证对话框
 */
@NBSInstrumented
class VerifyDialog(private val mContext: Activity, private val headers: Map<String, String>) :
        BaseDialog(mContext, R.style.VertifyDialogStyle), View.OnClickListener {

    private var etName: EditText? = null

    private var etNumber: EditText? = null

    private var mContainer: LinearLayout? = null

    private var mName: String? = null

    private var mNumber: String? = null

    private var mDialog: ProgressDialog? = null
    /**
     * True means dismiss() also finishes mContext. Only the success path sets it to false, and
     * dismiss() restores it to true afterwards.
     */
    private var mIsFinish = true

    /**
     * Skipped while the host Activity is finishing.
     */
    private fun dismissLoadingDialog() {
        if (!mContext.isFinishing) {
            if (mDialog != null && mDialog!!.context != null)
                mDialog!!.dismiss()
        }
    }

    /**
     * Taps outside the dialog do not cancel it. With the window flags below, those taps reach the
     * windows behind.
     */
    private fun initSetting() {
        setCanceledOnTouchOutside(false)
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)//如果想让对话框以外的区域也可以响应，先在WindowManager.LayoutParams里设置FLAG_NOT_TOUCH_MODAL
        window?.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH)//为对话框设置MotionEvent.ACTION_OUTSIDE
    }

    private fun initView() {
        mContainer = findViewById(R.id.container)
        // If the container is not found, both fields stay null and the verify button has no click
        // listener.
        mContainer?.let { etName = it.findViewById(R.id.et_name);etNumber = it.findViewById(R.id.et_number)
            it.findViewById<TextView>(R.id.tv_vertify)?.setOnClickListener(this) }

    }

    /**
     * A single ProgressDialog is created lazily and reused for every request.
     */
    private fun showLoadingDialog() {
        if (mDialog == null) {
            mDialog = ProgressDialog(mContext)
        }
        mDialog!!.show()
    }

    /**
     * 检查参数是否正确
     */
    private fun validate(): Boolean {
        // The trim predicate drops every character at or below a space, control characters
        // included.
        mName = etName?.text.toString().trim({ it <= ' ' })
        mNumber = etNumber?.text.toString().trim({ it <= ' ' })
        if (TextUtils.isEmpty(mName)) {
            ToastUtils.show(mContext.getString(R.string.str_vertify_name_input))
            return false
        }
        if (TextUtils.isEmpty(mNumber)) {
            ToastUtils.show(mContext.getString(R.string.str_vertify_number_input))
            return false
        }
        // Only lengths 15 and 18 pass, so a 17-character entry is rejected. The characters
        // themselves are not checked.
        if (mNumber?.length != 18 && mNumber?.length != 15) {
            ToastUtils.show(mContext.getString(R.string.addaddress_input_idno_error))
            return false
        }
        return true
    }

    /**
     * The Activity is finished before the dialog closes. The flag is then reset so that any later
     * dismissal finishes the Activity again.
     */
    override fun dismiss() {
        if (mIsFinish) mContext.finish()
        super.dismiss()
        mIsFinish = true
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.tv_vertify -> {
                if (validate()) {
                    vertify()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * initView must run before resetWidth, because resetWidth resizes mContainer. If the order is
     * swapped, the container width is silently left unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vertify)
        initView()
        resetWidth()
        initSetting()
    }

    /**
     * The window fills the width and the screen height minus 65 dp. The inner container is set to
     * 7/9 of the width, for example 1080 px gives 840 px.
     */
    override fun resetWidth() {
        if (window == null)
            return
        val params = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = (context.resources.displayMetrics.heightPixels - DimensionPixelUtil.dip2px(mContext, 65F)).toInt()
        window?.attributes = params
        val m = mContainer?.layoutParams
        m?.width = context.resources.displayMetrics.widthPixels * 7 / 9
        mContainer?.layoutParams = m
    }


    /**
     * Each non-null field is encoded with UrlEncoder and then Uri.encode. A null field is sent as
     * "".
     */
    fun vertify() {
        showLoadingDialog()
        val encoder = UrlEncoder()
        val url = ApiConfig.Endpoints.BASE_URL + "/v3/user/user/realNameAuthentication"
        val params = hashMapOf<String, String>().apply {
            put("real_name", mName?.let { Uri.encode(encoder.encode(it)) } ?: "")
            put("id_card", mNumber?.let { Uri.encode(encoder.encode(it)) } ?: "")
        }

        val request = GsonRequest<VerifyModel<*>>(1, url, VerifyModel::class.java, headers, params,
                onResponse@{ response ->
                    dismissLoadingDialog()
                    // Responses that arrive after the Activity is destroyed are dropped without a
                    // toast.
                    if (mContext.isDestroyed) {
                        return@onResponse
                    }
                    if (response == null) return@onResponse
                    // Any non-zero code counts as failure. The toast shows the server message, or
                    // the generic failure text when that message is empty.
                    if (response.code != 0) {
                        ToastUtils.show(if (TextUtils.isEmpty(response.message)) mContext.getString(R.string.request_fail) else response.message)
                        return@onResponse
                    }
                    // Clears the flag so this dismissal leaves the Activity running.
                    mIsFinish = false
                    dismiss()
                    ToastUtils.show(context.getString(R.string.str_vertify_success))
                    AppSettings.setVerifyState(CoreApp.getContext(), 0)
                }, onError@{ error ->
            dismissLoadingDialog()
            if (mContext.isDestroyed) {
                return@onError
            }
            // Prefers the message extracted by AppUtils and falls back to the generic failure
            // text.
            val entity = AppUtils.getErrorEntity(error)
            if (entity != null && !TextUtils.isEmpty(entity.message)) {
                ToastUtils.show(entity.message)
            } else {
                ToastUtils.show(mContext.getString(R.string.request_fail))
            }
        })
        val queue = HttpRequestManager.queue()
        queue.add(request)
    }

}
