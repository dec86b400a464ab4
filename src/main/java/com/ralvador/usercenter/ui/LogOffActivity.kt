package com.ralvador.usercenter.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.ralvador.core.UserManager
import com.ralvador.library.mvvm.ViewModelHelper
import com.ralvador.news.BaseDqdActivity
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.usercenter.R
import com.ralvador.usercenter.viewmodel.LoginViewModel

/**
 * Second step of account log-off: shows the masked phone (with its country code) that
 * LogOffPreActivity got from the server, as "hide_phone" and "country_code"; has the log-off code
 * sent there, and with the code typed in sends the log-off through LoginViewModel. When the server
 * takes it the user is signed out and the screen closes; otherwise its message shows.
 */
class LogOffActivity : BaseDqdActivity() {

    private var mViewModel: LoginViewModel? = null
    private var dialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_off)
        findViewById<android.view.View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.phone).text =
            "+" + intent.getStringExtra("country_code") + " " + intent.getStringExtra("hide_phone")
        val codeView = findViewById<EditText>(R.id.code)
        val sendCode = findViewById<TextView>(R.id.send_code)

        mViewModel = ViewModelHelper.of(this).get(LoginViewModel::class.java)
        sendCode.setOnClickListener {
            sendCode.isEnabled = false
            mViewModel?.requestLogoffCode(this)
        }
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val code = codeView.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast(getString(R.string.please_input_verifycode))
                return@setOnClickListener
            }
            if (dialog == null) {
                dialog = ProgressDialog(this)
            }
            dialog?.show()
            mViewModel?.requestLogoff(this, code)
        }
        mViewModel?.codeSentLiveData()?.observe(this) { sent ->
            sendCode.isEnabled = sent != true
            if (sent == true) {
                ToastUtils.showToast(getString(R.string.verify_code_send))
            }
        }
        mViewModel?.getMessage?.observe(this) { message ->
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(message)
            }
        }
        mViewModel?.logoffResultLiveData()?.observe(this) { done ->
            dialog?.dismiss()
            if (done == true) {
                UserManager.getInstance().logout()
                ToastUtils.showToast(getString(R.string.logoff_success))
                finish()
            }
        }
    }
}
