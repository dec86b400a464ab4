/*
 * Hosts a Flutter screen inside a native activity and connects it to FlutterViewModel. onCreate
 * first creates the view model and packs the launch extras, theme, version and user flags into one
 * JSON string stored as the intent's "route" extra. Only after that does it call super.onCreate,
 * which configures the engine so configureFlutterEngine can attach the view model's channels. The
 * activity then observes the view model's LiveData signals to finish itself or open the share
 * sheet. Each lifecycle and touch override wraps the superclass call with tracing instrumentation
 * calls.
 */
package com.ralvador.flutter_lib.hybrid

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralvador.flutter_lib.R
import com.ralvador.lib.ThemeConfig
import com.ralvador.news.util.ActivityHelper
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.ShareHelper
import com.ralvador.weview.WebViewSettings
import com.alvoro.core.StringUtils
import com.github.mzule.activityrouter.annotation.Module
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant
import org.json.JSONException
import org.json.JSONObject

@NBSInstrumented
@Module("flutterLib")
@Route(path = "/flutter2/Path")
class FlutterAppActivity : FlutterActivity(), FlutterEngineConfigurator {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Stays null until onCreate runs, and configureFlutterEngine relies on it already existing.
     */
    private var mViewModel: FlutterViewModel? = null
    override fun setTaskDescription(taskDescription: ActivityManager.TaskDescription) {
        // Task description updates are ignored.
    }

    /**
     * Registers generated plugins, then lets the view model create its channels on this engine.
     * Because the call is null-safe, the channels are never created if the view model does not
     * exist yet.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        mViewModel?.attachFlutterEngine(this, flutterEngine)
    }

    override fun finish() {
        super.finish()
    }

    /**
     * The order matters here: the view model and the rewritten intent must be ready before
     * super.onCreate, because that call reads the intent and configures the engine.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(FlutterAppActivity::class.java.name)
        val application = application
        mViewModel = FlutterViewModel(application)
        // The action is set on the intent this activity is currently holding, or on a new empty
        // Intent if it has none.
        var intent = intent ?: Intent()
        intent.setAction(Intent.ACTION_RUN)
        val initParams = getIntent().getStringExtra("initParams")
        val sourceDetailData = getIntent().getStringExtra("data")
        val commentData = getIntent().getStringExtra("subData")
        // For example, with initParams "a" and no data, subData or user, the result is
        // {"route":"a","is_dark_theme":…,"change_theme":…,"versionCode":"…","is_debug_model":false,"path":…}.
        val paramsJson = JSONObject()
        try {
            paramsJson.put("route", initParams)
            paramsJson.put("is_dark_theme", ThemeConfig.isNightMode)
            paramsJson.put("change_theme", WebViewSettings.getChangeTheme())
            paramsJson.put("versionCode", AppUtils.getVersionCode(this).toString())
            paramsJson.put("is_debug_model", false)
            // The data and subData keys are added only when their extras are non-empty, so Dart
            // sees them as absent rather than empty.
            if (!StringUtils.isEmpty(sourceDetailData)) {
                paramsJson.put("data", sourceDetailData)
            }
            if (!StringUtils.isEmpty(commentData)) {
                paramsJson.put("subData", commentData)
            }
            paramsJson.put("path", ApiConfig.Endpoints.FLUTTER_PATH)
            val user = AppUtils.getUser()
            if (user != null) {
                paramsJson.put("isView", user.isView)
                paramsJson.put("user_pay_type", user.user_pay_type)
            }
            // FlutterActivity takes its initial route from the "route" extra, so the whole JSON
            // string reaches Dart as the initial route.
            intent.putExtra("route", paramsJson.toString())
            setIntent(intent)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        super.onCreate(savedInstanceState)

        ActivityHelper.setup(this)

        // The view model posts 1 after handling "setTeamHostData"; any other value is ignored.
        mViewModel?.finishSignal?.observe(this) { integer ->
            if (integer == 1) {
                finish()
            }
        }
        mViewModel?.unableBackSignal?.observe(this) {
        }
        // A null path is skipped; otherwise the path Flutter sent becomes the final argument of
        // the share call.
        mViewModel?.shareTreePath?.observe(this) {
            if (it == null) return@observe
            ShareHelper.share(
                this@FlutterAppActivity,
                getString(R.string.product_share_title),
                "", null, null,
                "article_pic",
                "0",
                getString(R.string.product_share_title),
                it
            )
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FlutterAppActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Every touch is reported to the gesture instrumentation before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FlutterAppActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FlutterAppActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FlutterAppActivity::class.java.name)
        super.onStop()
    }
}
