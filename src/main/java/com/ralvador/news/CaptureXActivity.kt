/*
 * Runs a camera QR scanner built on HMS Scan Kit's RemoteView, limited to a square in the middle
 * of the screen, and acts on each decoded string. In web-scan mode the text goes back to the
 * caller as the activity result. Otherwise the text opens one of four things: the login flow, a
 * subscription page, an app scheme or an error page. A login code takes two network calls:
 * sendReqQrResults opens a bottom dialog and calls the auth endpoint, then the dialog's confirm
 * button calls qrCodeLogin. The shared continentScan flag makes handleDecode ignore results while
 * that dialog is open, and each activity lifecycle callback is passed on to the RemoteView.
 */
package com.ralvador.news

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.ui.view.SimpleBackTitleView
import com.ralvador.news.databinding.ActivityCapture2Binding
import com.ralvador.news.entity.QrLoginResult
import com.ralvador.news.entity.QrScanResult
import com.ralvador.news.managers.ActivityRouter
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ToastUtils
import com.ralvador.usercenter.ui.LoginActivity
import com.alvoro.core.Logger2
import com.huawei.hms.hmsscankit.RemoteView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * The three dialog buttons share this one click handler, and network requests go through the base
 * class's addRequest and cancelRequest.
 */
@NBSInstrumented
class CaptureXActivity : BaseActivity(), View.OnClickListener {
    companion object {
        private const val SCAN_FRAME_SIZE = 300
        private const val VIBRATE_DURATION = 200L
        const val SCAN_RESULT = "scanResult"
        /**
         * onCreate reads the web_scan flag into mIsWebScan. When it is true, each non-empty result
         * is returned to the caller and not routed inside the app.
         */
        fun createIntent(context: Context, isWebScan: Boolean): Intent {
            val intent = Intent(context, CaptureXActivity::class.java)
            intent.putExtra("web_scan", isWebScan)
            return intent
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mDialog: Dialog? = null
    private var mDialogView: View? = null
    /**
     * Gate for handleDecode: dialogShow sets it to false and dismissal or cancel sets it back, so
     * frames decoded while a login dialog is open are dropped.
     */
    private var continentScan = true
    /**
     * Set only in onResume; until then playBeepSoundAndVibrate does nothing.
     */
    private var vibrate = false
    private var mIsWebScan = false
    /**
     * Inflated on first access, which is in onCreate just before setContentView.
     */
    private val mBinding by lazy { ActivityCapture2Binding.inflate(layoutInflater) }
    private var remoteView: RemoteView? = null
    private var mScreenWidth = 0 // 屏幕宽
    private var mScreenHeight = 0 // 屏幕高

    /**
     * Reopens the scan gate even when no dialog is showing, which is how the early-failure paths
     * in sendReqQrResults reset it.
     */
    private fun dialogDismiss() {
        continentScan = true
        if (mDialog?.isShowing == true) {
            mDialog?.cancel()
        }
    }

    private fun dialogShow() {
        continentScan = false
        val inflater = LayoutInflater.from(this)
        mDialogView = inflater.inflate(R.layout.activity_qr_dqd, null)
        mDialogView?.findViewById<View>(R.id.tv_cancel_login)?.setOnClickListener(this)
        mDialogView?.findViewById<View>(R.id.btn_login_web)?.setOnClickListener(this)
        mDialogView?.findViewById<View>(R.id.tv_cancel_login1)?.setOnClickListener(this)
        mDialog = Dialog(this, R.style.Dialog_Fullscreen)
        mDialog!!.setContentView(mDialogView!!)
        val window = mDialog!!.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.dialogStyle)
            val wl = window.attributes
            window.attributes = wl
        }
        mDialog!!.show()
        // Every cancel path, including dialogDismiss and a successful login, goes through this
        // listener. That cancels the requests still pending for this activity and resumes scanning.
        mDialog!!.setOnCancelListener {
            continentScan = true
            cancelRequest()
        }
    }

    private fun handleDecode(resultString: String?) {
        Logger2.log(TAG, "[handleDecode] resultString: $resultString")
        // 对话框显示期间不处理新的扫描结果
        if (!continentScan) {
            return
        }
        // Vibrates before the empty check, so an empty result still gives feedback.
        playBeepSoundAndVibrate()
        if (resultString.isNullOrEmpty()) {
            ToastUtils.show(getString(R.string.request_fail))
        } else {
            // 如果是从H5入口进入的扫一扫，直接返回结果给H5
            if (mIsWebScan) {
                val intent = Intent()
                intent.putExtra("scan_result", resultString)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // 判断是否识别到登录二维码
                if (resultString.startsWith("code")) {
                    // 判断当前是否已经登录
                    if (!AppUtils.isLogin(this)) {
                        val intent = Intent(this, LoginActivity::class.java)
                        ActivityRouter.startActivity(this, intent, getScheme())
                        finish()
                        return
                    }
                    // 调用接口
                    sendReqQrResults(resultString)
                } else if (resultString.startsWith("http") && resultString.contains("/share/feed/column/")) {
                    val arr = resultString.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val subscribeId = arr[arr.size - 1]
                    val intent = SubscriptionInfoActivity.getIntent(this, subscribeId)
                    // Routes and finishes only when an id was found; otherwise the activity stays
                    // open and scanning goes on.
                    if (!TextUtils.isEmpty(subscribeId)) {
                        ActivityRouter.startActivity(this, intent, getScheme())
                        finish()
                    }
                } else if (resultString.startsWith("ralvador")) {
                    AppUtils.openScheme(this, resultString)
                    finish()
                } else {
                    val intent = Intent(this, QrErrorsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("result", resultString)
                    intent.putExtras(bundle)
                    ActivityRouter.startActivity(this, intent, getScheme())
                    finish()
                }
            }
        }
    }

    private fun playBeepSoundAndVibrate() {
        if (vibrate) {
            (this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                    .vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * Second step of the login, reached from the dialog's confirm button once sendReqQrResults has
     * shown it. On success the dialog is cancelled, which runs its cancel listener, and the
     * activity finishes. On error the parsed server message is shown, or the generic login-failure
     * text when that message is empty, unless the activity is already finishing.
     */
    private fun qrCodeLogin() {
        val url = ApiConfig.Endpoints.apiHost + "/qrcode/confirm/"
        val request = GsonRequest(url, QrLoginResult::class.java, this.header,
                { it ->
                    if (it.success) {
                        ToastUtils.showToast(applicationContext, getString(R.string.login_success))
                        mDialog?.cancel()
                        finish()
                    }
                },
                {
                    // 接口返回错误信息
                    if (!isFinishing) {
                        var errmsg = AppUtils.parseErrorMessage(it)
                        if (TextUtils.isEmpty(errmsg)) {
                            errmsg = applicationContext.getString(R.string.login_faild)
                        }
                        ToastUtils.showToast(applicationContext, errmsg)
                    }
                })
        request.setHeaders(AppUtils.getRequestHeaders(this))
        request.setShouldCache(false)
        addRequest(request)
    }

    /**
     * The dialog is shown before the code is checked. The token is the part after the first colon:
     * "code:abc" gives arr[1] = "abc" and the URL ".../qrcode/auth/abc", while "code:abc:def"
     * still uses "abc". A bare "code" has size 1, so the dialog closes and a login-failure toast
     * appears.
     */
    private fun sendReqQrResults(code: String) {
        dialogShow()
        val arr = code.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (arr.size < 2) {
            dialogDismiss()
            ToastUtils.show(applicationContext.getString(R.string.login_faild))
            return
        }
        val url = ApiConfig.Endpoints.apiHost + "/qrcode/auth/" + arr[1]
        val request = GsonRequest(url, QrScanResult::class.java, this.header,
                { it ->
                    if (it.success && mDialog?.isShowing == true) {
                        mDialogView?.findViewById<View>(R.id.btn_login_web)?.visibility = View.VISIBLE
                        mDialogView?.findViewById<View>(R.id.tv_cancel_login1)?.visibility = View.VISIBLE
                        mDialogView?.findViewById<View>(R.id.progress)?.visibility = View.GONE
                    } else {
                        dialogDismiss()
                    }
                },
                {
                    // 接口返回错误信息
                    if (!isFinishing) {
                        // The error path closes the dialog too, so the user can scan again
                        // straight away.
                        dialogDismiss()
                        ToastUtils.show(applicationContext.getString(R.string.login_faild))
                    }
                })
        request.setHeaders(AppUtils.getRequestHeaders(this))
        request.setShouldCache(false)
        addRequest(request)
    }

    /**
     * The base class receives "scan2", and its result is passed to every
     * ActivityRouter.startActivity call in this class.
     */
    override fun getScheme() = super.getScheme("scan2", null)

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Both cancel buttons go through dialogDismiss. The login button only sends the confirm
        // request and leaves the dialog open until that request succeeds.
        NBSActionInstrumentation.onClickEventEnter(v)
        when (v.id) {
            R.id.tv_cancel_login, R.id.tv_cancel_login1 -> dialogDismiss()
            R.id.btn_login_web -> qrCodeLogin()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(CaptureXActivity::class.java.name)
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        val view = mBinding.root
        setContentView(view)
        // Read before the RemoteView is built, so handleDecode always sees the caller's mode.
        mIsWebScan = intent.getBooleanExtra("web_scan", false)
        // 获取屏幕的宽高
        val displayMetrics = resources.displayMetrics
        val density = displayMetrics.density
        mScreenWidth = displayMetrics.widthPixels
        mScreenHeight = displayMetrics.heightPixels

        // 设置扫描区域
        val rect = Rect()
        // Builds a square of SCAN_FRAME_SIZE dp centred on the screen. With a width of 1080 px and
        // density 3, half the side is 300 * 3 / 2 = 450 px, so left = 540 - 450 = 90 and right =
        // 990. Top and bottom use the screen height in the same way.
        rect.left = ((mScreenWidth / 2).toFloat() - SCAN_FRAME_SIZE * density / 2).toInt()
        rect.right = (mScreenWidth / 2 + SCAN_FRAME_SIZE * density / 2).toInt()
        rect.top = (mScreenHeight / 2 - SCAN_FRAME_SIZE * density / 2).toInt()
        rect.bottom = (mScreenHeight / 2 + SCAN_FRAME_SIZE * density / 2).toInt()
        // The bounding box limits recognition to the square computed above.
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect)
                .setFormat(
                        8191)// 扫码格式
                .build()
        // The RemoteView gets the same saved state as the activity and must get every later
        // lifecycle call as well.
        remoteView?.onCreate(savedInstanceState)

        // Only the first decoded entry is used, and only when its originalValue is not empty;
        // handleDecode then applies the dialog gate.
        remoteView?.setOnResultCallback { result -> //判断扫码结果，如果不为空则处理
            if (result != null && result.isNotEmpty() && result[0] != null) {
                if (!TextUtils.isEmpty(result[0].originalValue)) {
                    handleDecode(result[0].originalValue)
                }
            }
        }
        //添加该view到xml定义好的布局中
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        // The scanner fills the qrView container that the layout provides.
        mBinding.qrView.addView(remoteView, params)
        mBinding.simpleTitleView.setListener(object : SimpleBackTitleView.OnBackClickListener {
            override fun onBackClicked() {
                finish()
            }
        })
        ToastUtils.show("将二维码放入框内，即可自动扫描")
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner after the activity's own teardown.
        remoteView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Continuous scanning is paused first, then the view itself is paused.
        remoteView?.pauseContinuouslyScan()
        remoteView?.onPause()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CaptureXActivity::class.java.name)
        super.onResume()
        // Turning vibration on here means feedback starts only once the activity is in the
        // foreground.
        remoteView?.onResume()
        vibrate = true
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CaptureXActivity::class.java.name)
        super.onStart()
        // Passes onStart on so the scanner's camera follows the activity being visible.
        remoteView?.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CaptureXActivity::class.java.name)
        super.onStop()
        // Passes onStop on so the scanner stops together with the activity.
        remoteView?.onStop()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CaptureXActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
}
