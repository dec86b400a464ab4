/*
 * Lets the user set or enter a numeric password that switches a teenager mode on or off. At
 * creation it reads the stored teenager model: status 1 shows the close prompt and a
 * forget-password link, otherwise the two-step set-password prompts. A PasswordInputListener turns
 * each completed entry into either a confirmation step or a call to requestTeenagerStatus. That
 * call posts the password and, on code 200, stores the status, opens the main route and posts a
 * RefreshEvent.
 */
package com.ralvador.news

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ralvador.core.http.HttpRequestManager
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.library.perseus.compat.StringRequest
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.util.ToastUtils
import com.ralvador.news.view.ProgressDialog
import com.ralvador.news.view.VerifyEditText
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import com.ralvador.event.RefreshEvent
import router.SchemeRouter
import org.json.JSONObject

@NBSInstrumented
class TeenagerPassWordActivity : BaseDqdActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var dialog: ProgressDialog? = null
    /**
     * Holds the first entry during the set flow; the listener reads and writes it, and while it is
     * empty the next completed entry is treated as the first one rather than as the confirmation.
     */
    var firstPassword: String = ""

    private fun initView() {
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(this.getString(R.string.str_teenager), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(true);
        mTitleView?.setTitleViewListener(object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }

            override fun onTitleClick() {
            }
        })
        // Shown for each request and dismissed in both callbacks; touches outside it do not
        // dismiss it.
        dialog = ProgressDialog(this).apply {
            setCanceledOnTouchOutside(false)
        }
        findViewById<TextView>(R.id.tv_forget_password).setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            val uri = "ralvador:///url/https://n.feedback.example/webapp/feedback-new.html#/page2?id=69&external=1"
            // If the router returns null for this URI the click does nothing; otherwise the opened
            // screen gets isTForget set to true.
            val intent = SchemeRouter.getInstance().buildIntent(this, uri)
            if (intent != null) {
                intent.putExtra("isTForget", true)
                startActivity(intent)
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The same model goes to the listener below, so the prompt chosen here and the branch the
        // listener takes both follow the status read at creation.
        val model = AppSettings.getTeenagerModel()
        if (model != null && model?.status == 1) {
            setTextStatus(2)//关闭青少年模式时提示输入密码
            findViewById<TextView>(R.id.tv_forget_password).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_setting_password)
            findViewById<TextView>(R.id.tv_title_hint).text = getString(R.string.str_password_teenager)
            findViewById<TextView>(R.id.tv_forget_password).visibility = View.GONE
            setTextStatus(0)
        }

        findViewById<VerifyEditText>(R.id.vet_code).addInputCompleteListener(PasswordInputListener(model, this))
    }


     /**
      * Called with type 1 after a matching confirmation and type 0 to close; pwd and type ("open"
      * or "close") go as params, and the response decides between saving the status and clearing
      * the field.
      */
     fun requestTeenagerStatus(passWord: String, type: Int) {
        dialog?.show()
        findViewById<VerifyEditText>(R.id.vet_code).hideSoftKeyBoard()
        val map = hashMapOf<String, String>()
        map["pwd"] = passWord
        map["type"] = if (type == 1) "open" else "close"
        val request = StringRequest(1, ApiConfig.Endpoints.baseUrl + "/app/config/teenagerchecked", {
            dialog?.dismiss()
            // An empty body only dismisses the dialog: the field keeps its content and no message
            // is shown.
            if (!TextUtils.isEmpty(it)) {
                try {
                    val jsonObject = JSONObject(it)
                    var message = ""
                    if (jsonObject.has("msg")) {
                        message = jsonObject.getString("msg")
                    }
                    // A missing code counts as 0 and takes the failure branch; for example
                    // {"code":500,"msg":"x"} clears the field and shows x.
                    val code = if (jsonObject.has("code")) jsonObject.getInt("code") else 0
                    if (code == 200) {
                        // Saves type as the new status before navigating to the main route and
                        // posting RefreshEvent to EventBus subscribers.
                        AppSettings.setTeenagerStatus(this,type)
                        ARouter.getInstance().build("/app/Main").navigation()
                        var  refreshEvent= RefreshEvent();
                        EventBus.getDefault().post(refreshEvent)
                    } else {
                        findViewById<VerifyEditText>(R.id.vet_code).clearContent()
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(R.string.index_tip)
                        } else {
                            ToastUtils.showToast(message)
                        }
                    }
                } catch (e: Exception) {
                    findViewById<VerifyEditText>(R.id.vet_code).clearContent()
                }
            }
        }, {
            // On a request error the dialog closes, the entry is cleared and index_tip is shown,
            // the same text used for a failure without msg.
            dialog?.dismiss()
            findViewById<VerifyEditText>(R.id.vet_code).clearContent()
            ToastUtils.showToast(R.string.index_tip)
        })
        request.headers = getHeader()
        request.params = map
        HttpRequestManager.getInstance().addRequest(request)

    }

    /**
     * Sets the title and hint for a step: 0 enters a new password, 1 confirms it, 2 enters it to
     * close the mode; any other value leaves the texts as they are.
     */
    fun setTextStatus(status: Int) {
        when (status) {
            0 -> {//设置密码
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_setting_password)
                findViewById<TextView>(R.id.tv_title_hint).text = getString(R.string.str_password_teenager)

            }
            1 -> {//确认密码
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_confirm_password)
                findViewById<TextView>(R.id.tv_title_hint).text = getString(R.string.str_input_password_again)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.str_teenager_close)
                findViewById<TextView>(R.id.tv_title_hint).text = getString(R.string.str_input_password)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after initView, so layout inflation and
        // view setup fall inside the traced span.
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // initView looks up views by id, so it must run after setContentView.
        setContentView(R.layout.activity_teenager_pass_word)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        initView()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityCreateEndIns()
    }


    /**
     * Each touch goes to the gesture hook before normal dispatch, and the super result is returned
     * unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        com.networkbench.agent.impl.instrumentation.NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
                .activityStarted(this.javaClass.name)
        super.onStart()
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance()
                .activityStopped(this.javaClass.name)
        super.onStop()
    }

}
