/*
 * Shows an activity, styled as a dialog, in which the current user verifies or binds a phone
 * number with an SMS code. onCreate loads the stored user and wires the views. The verify button
 * calls requestGetVerifyCode and starts a countdown runnable on mHandler; the countdown ticks once
 * a second and turns the button back on when it runs out or the request fails. The login button is
 * enabled only while both fields hold text, and it sends phone, code and countryCode to the verify
 * endpoint. On success updateUser writes the number back to the stored user, saves it and notifies
 * listeners, and then the activity finishes.
 */
package com.ralvador.usercenter.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.CountryCodeActivity
import com.ralvador.news.UserChangeNotifier
import com.ralvador.news.entity.ErrorEntity
import com.ralvador.news.entity.UserEntity
import com.ralvador.news.model.VerifyCodeModel
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.util.NetworkUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.news.view.expression.SoftKeyBoardListener
import com.ralvador.usercenter.R
import com.ralvador.usercenter.databinding.DialogVerifyPhoneBinding
import com.ralvador.usercenter.model.SysVerifyModel
import com.ralvador.usercenter.utils.captcha.DqdCaptchaManager
import org.json.JSONObject

/**
 * Registered under an ARouter path, so callers open it by route string rather than by class.
 */
@Route(path = "/Dialog/SmsVerify")
public class VerifyPhoneDialog : BaseDqdActivity(), View.OnClickListener, TextWatcher, SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    private var binding: DialogVerifyPhoneBinding? = null
    private var userEntity: UserEntity? = null
    /**
     * Sent as country_code in both requests. It keeps this default until a result from
     * CountryCodeActivity replaces it, and it becomes null if that result lacks the extra.
     */
    var countryCode: String? = "CN"
    /**
     * Created on first use by showLoadingDialog and reused after that.
     */
    private var dialog: ProgressDialog? = null
    private var softKeyBoardListener: SoftKeyBoardListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupView, which reads every view through binding.
        binding = DataBindingUtil.setContentView(this@VerifyPhoneDialog, R.layout.dialog_verify_phone)
        // A snapshot of the stored user. When it is null no user_id is sent, and updateUser has
        // nothing to change.
        userEntity = AppUtils.getCurrentUser()
        setupView()
    }

    /**
     * Seconds left in the resend countdown. The runnable decrements it on each tick, and
     * resetRunnale restores it to 60.
     */
    private var time = 60

    /**
     * Stops the countdown by removing pending ticks and restores the resend label. It does not
     * re-enable the button, so callers follow it with enableVerify.
     */
    public fun resetRunnale() {
        time = 60
        binding?.layoutPhoneVerify2?.verify?.setText(getString(R.string.resend))
        mHandler.removeCallbacks(runnable)
    }

    /**
     * Created on the thread that builds the activity, so the countdown runnable updates views from
     * that thread.
     */
    private val mHandler = Handler()

    private fun setupView() {
        binding?.back?.setOnClickListener(this)
        binding?.layoutPhoneVerify2?.verify?.setOnClickListener(this)
        binding?.layoutPhoneVerify2?.clean?.setOnClickListener(this)
        binding?.layoutPhoneVerify2?.area?.setOnClickListener(this)
        binding?.loginBtn?.setOnClickListener(this)
        // Login starts disabled; afterTextChanged turns it on once both fields have text.
        disableLogin()
        // One watcher is shared by both fields, so an edit to either one rechecks both.
        binding?.layoutPhoneVerify2?.phone?.addTextChangedListener(this)
        binding?.layoutPhoneVerify2?.verifyCode?.addTextChangedListener(this)
        // Picks one title pair when the user has no stored number and the other when a number is
        // already bound.
        if (TextUtils.isEmpty(userEntity?.myPhoneNumber)) {
            binding?.title?.setText("绑定手机号")
            binding?.subTitle?.setText("根据国家法律规定，请先绑定手机号")
        } else {
            binding?.title?.setText("验证手机号")
            binding?.subTitle?.setText("为了您的账号安全，请先验证手机号。如您的手机号已更换，可在下方修改绑定的手机号")
        }

        binding?.layoutPhoneVerify2?.phone?.setText(userEntity?.myPhoneNumber)
        // Puts the cursor after the prefilled number; the length is 0 when there is no number.
        var length = userEntity?.myPhoneNumber?.length ?: 0
        binding?.layoutPhoneVerify2?.phone?.setSelection(length)
        // The listener reports keyboard changes through keyBoardShow and keyBoardHide.
        softKeyBoardListener = SoftKeyBoardListener(this@VerifyPhoneDialog)
        softKeyBoardListener?.setListener(this)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition plays with no animation.
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        // Removes queued ticks so the runnable does not keep reposting itself and touching views
        // after destruction.
        mHandler.removeCallbacks(runnable)
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> finish()
            R.id.clean -> binding?.layoutPhoneVerify2?.phone?.setText("")
            R.id.area -> {
                // Counts the keys under "all" in the cached country JSON. With exactly one key,
                // for example {"all":{"CN":...}}, it shows a toast and does not open the picker;
                // with two or more keys, or if parsing throws, it falls through to the picker.
                try {
                    val json = AppSettings.getCountryCodeJson(this)
                    if (!TextUtils.isEmpty(json)) {
                        val obj = JSONObject(json)
                        val jsonObject = obj.getJSONObject("all")
                        val iterator = jsonObject.keys()
                        var num = 0
                        while (iterator != null && iterator.hasNext()) {
                            num++
                            iterator.next()
                        }
                        if (num == 1) {
                            ToastUtils.showActivityToast(activity, getString(R.string.country_not_ready))
                            return
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val area = Intent(this, CountryCodeActivity::class.java)
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(area, 1)
            }
            R.id.verify -> {
                if (binding?.layoutPhoneVerify2?.phone?.getText() == null) {
                    ToastUtils.showToast(getString(R.string.enter_phone))
                    return
                }
                if (binding?.layoutPhoneVerify2?.phone?.getText().toString().length == 0) {
                    ToastUtils.showToast(getString(R.string.enter_phone))
                    return
                }
                // The send request and the countdown start together; the first tick disables the
                // button. If the request fails, its callbacks stop the countdown and re-enable the
                // button.
                requestGetVerifyCode()
                mHandler.post(runnable)
            }
            R.id.loginBtn -> {
                // The phone comes from getInputPhone; the code is taken as raw field text.
                val phone = if (binding?.layoutPhoneVerify2?.phone?.getText() == null) null else getInputPhone()
                val verify = if (binding?.layoutPhoneVerify2?.verifyCode?.getText() == null) null else binding?.layoutPhoneVerify2?.verifyCode?.getText().toString()
                if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                    ToastUtils.showToast(getString(R.string.network_disable))
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getString(R.string.phone_no_empty))
                    return
                }
                if (TextUtils.isEmpty(verify)) {
                    ToastUtils.showToast(getString(R.string.verify_no_empty))
                    return
                }
                showLoadingDialog()
                //置空图形验证码数据
                DqdCaptchaManager.getDefault().needCaptcha = false
                requestLogin(phone, verify)
            }
        }
    }

    /**
     * Returns the phone field's text as a string, with empty text giving "".
     */
    private fun getInputPhone(): String {
        var phone = binding?.layoutPhoneVerify2?.phone?.getText().toString()
        if (TextUtils.isEmpty(phone)) phone = ""
        return phone
    }

    /**
     * Sends the typed number, the code, countryCode and type "verify_expire" to /v2/sms/verify;
     * user_id is added only when a user was loaded.
     */
    private fun requestLogin(phone: String?, code: String?) {
        showLoadingDialog()
        val param = HashMap<String, String?>()
        param["phone_number"] = phone
        param["code"] = code
        param["country_code"] = countryCode
        param["type"] = "verify_expire"
        if (userEntity != null) {
            param["user_id"] = "${userEntity?.id}"
        }
        addRequest(GsonRequest(1, ApiConfig.Endpoints.baseUrl + "/v2/sms/verify", SysVerifyModel::class.java, getHeader(), param,
                { response: SysVerifyModel? ->
                    if (dialog?.isShowing == true) dialog?.dismiss()
                    // The message is chosen before updateUser stores the new number, so an empty
                    // stored number still selects the bind-success message.
                    if (userEntity != null && TextUtils.isEmpty(userEntity?.myPhoneNumber)) ToastUtils.showToast(getString(R.string.phone_number_bind_success)) else ToastUtils.showToast(getString(R.string.phone_number_verify_success))
                    // The user is saved and listeners are notified before the activity closes.
                    updateUser(response)
                    finish()
                },
                { error: VolleyError? ->
                    if (!isFinishing && !isDestroyed) {
                        dismissLoadingDialog()
                        val errorEntity = AppUtils.parseError(error)
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                            ToastUtils.showToast(errorEntity.message)
                        } else {
                            ToastUtils.showToast(getString(R.string.request_fail))
                        }
                    }
                }))
    }

    private fun updateUser(sysVerifyModel: SysVerifyModel?) {
        // Prefers the number returned in the response and falls back to the typed text when the
        // response has no user or an empty phone.
        if (sysVerifyModel?.user != null && !TextUtils.isEmpty(sysVerifyModel.user?.phone)) {
            val userPhone = sysVerifyModel.user?.phone
            userEntity?.phone_number = userPhone
        } else {
            userEntity?.phone_number = binding?.layoutPhoneVerify2?.phone?.getText().toString()
        }
        // is_expired is set to 0 before the user is persisted and UserChangeNotifier broadcasts
        // the change.
        userEntity?.is_expired = 0
        AppUtils.saveUser(userEntity)
        UserChangeNotifier.notifyUserChanged(this)
    }

    /**
     * Requests an SMS with type "phonelogin". If errCode is nonzero and the response has a
     * message, that message is shown and the countdown is stopped and reset. A response with
     * success set shows the sent toast. Any other response leaves the countdown running.
     */
    fun requestGetVerifyCode() {
        val param = HashMap<String, String?>()
        param["phone_number"] = getInputPhone()
        param["country_code"] = countryCode
        param["type"] = "phonelogin"
        addRequest(GsonRequest(1, ApiConfig.Endpoints.baseUrl + "/v2/sms/send", VerifyCodeModel::class.java, getHeader(), param,
                { response: VerifyCodeModel? ->
                    if (response != null) {
                        if (response.errCode != 0 && !TextUtils.isEmpty(response.message)) {
                            ToastUtils.showToast(response.message)
                            resetRunnale()
                            enableVerify()
                        } else if (response.success) {
                            ToastUtils.showToast(getString(R.string.verify_code_send))
                        }
                    }
                },
                { error: VolleyError? ->
                    if (!isFinishing && !isDestroyed) {
                        resetRunnale()
                        enableVerify()
                        val errorEntity: ErrorEntity? = AppUtils.parseError(error)
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.message)) {
                            ToastUtils.showToast(errorEntity.message)
                        } else {
                            ToastUtils.showToast(getString(R.string.request_fail))
                        }
                    }
                }))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to request code 1 that carries data is used.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            countryCode = data.getStringExtra("country_code")
            // An empty code shows "+86"; a code such as "44" shows "+44". countryCode itself comes
            // from the separate country_code extra.
            val code: String = if (TextUtils.isEmpty(data.getStringExtra("code"))) "+86" else "+" + data.getStringExtra("code")
            binding?.layoutPhoneVerify2?.area?.setText(code)
        }
    }

    /**
     * Enabled and clickable are always set together here and in disableLogin.
     */
    private fun enableLogin() {
        binding?.loginBtn?.setEnabled(true)
        binding?.loginBtn?.setClickable(true)
    }

    private fun disableLogin() {
        binding?.loginBtn?.setEnabled(false)
        binding?.loginBtn?.setClickable(false)
    }

    /**
     * Greys the button with lib_color_font4; enableVerify restores lib_color_font2.
     */
    fun disenableVerify() {
        binding?.layoutPhoneVerify2?.verify?.setEnabled(false)
        binding?.layoutPhoneVerify2?.verify?.setClickable(false)
        binding?.layoutPhoneVerify2?.verify?.setTextColor(resources.getColor(R.color.lib_color_font4))
    }

    fun enableVerify() {
        binding?.layoutPhoneVerify2?.verify?.setEnabled(true)
        binding?.layoutPhoneVerify2?.verify?.setClickable(true)
        binding?.layoutPhoneVerify2?.verify?.setTextColor(resources.getColor(R.color.lib_color_font2))
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            // The label shows the current value before it is decremented. The first tick shows 60.
            // On the 61st tick it shows 0, time becomes -1 and the check below stops the
            // countdown.
            binding?.layoutPhoneVerify2?.verify?.setText("${time--}" + getString(R.string.second))
            // The next tick is posted before the time check, so resetRunnale below removes that
            // tick and the countdown stops.
            mHandler.postDelayed(this, 1000)
            // Runs on every tick, so the button stays disabled for the whole countdown even if
            // something enables it in between.
            disenableVerify()
            if (time < 0) {
                resetRunnale()
                enableVerify()
            }
        }
    }

    private fun showLoadingDialog() {
        // Reuses one ProgressDialog across calls instead of stacking new ones.
        if (dialog == null) dialog = ProgressDialog(this)
        dialog?.show()
    }

    private fun dismissLoadingDialog() {
        // Skips the dismiss while the activity is finishing.
        if (!isFinishing) dialog?.dismiss()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        // Login stays disabled unless both the phone and code fields contain at least one
        // character.
        if (binding?.layoutPhoneVerify2?.phone?.getText() == null || binding?.layoutPhoneVerify2?.verifyCode?.getText() == null || binding?.layoutPhoneVerify2?.phone?.getText().toString().length <= 0 || binding?.layoutPhoneVerify2?.verifyCode?.getText().toString().length <= 0) {
            disableLogin()
            return
        }
        enableLogin()
    }

    override fun keyBoardShow(height: Int) {
        // With the keyboard up, the bottom padding is removed so the form has room.
        binding?.rootLayout?.setPadding(0, 0, 0, 0)
    }

    override fun keyBoardHide(height: Int) {
        // With the keyboard hidden, 190dp of bottom padding, converted to pixels for this screen's
        // density, is restored.
        val bottom = DensityUtils.dip2px(this, 190f)
        binding?.rootLayout?.setPadding(0, 0, 0, bottom)
    }

}
