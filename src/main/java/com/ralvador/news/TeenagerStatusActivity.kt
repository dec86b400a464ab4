/*
 * Shows the teenager-mode status screen and routes the user to the password screen to switch the
 * mode. onCreate inflates the layout and calls initView. initView reads the stored model from
 * AppSettings once and uses that one snapshot for the title bar, the tips list, the
 * status-dependent look and the click handlers. A status of 1 gives the close layout; any other
 * status or a missing model gives the open layout with an optional agreement checkbox. A permitted
 * press on the main button opens TeenagerPassWordActivity, while the lifecycle overrides only wrap
 * the base calls with tracing hooks.
 */
package com.ralvador.news

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.danikula.videocache.ext.ColorParser
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.news.adapter.TeenagerTipsAdapter
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.StatusBarTextColorHelper
import com.renvato.core.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import router.SchemeRouter

@NBSInstrumented
class TeenagerStatusActivity : BaseDqdActivity() {
    /**
     * Trace handle exposed as a plain Java field for the tracing instrumentation; nothing in this
     * class reads it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Created only when the model has a non-empty desc list; otherwise it stays null and rv_tips
     * gets no adapter.
     */
    private var teenagerTipsAdapter: TeenagerTipsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns after
        // initView, so the traced span covers layout inflation and all view setup.
        NBSTraceEngine.startTracing(TeenagerStatusActivity::class.java.getName())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teenager_staus)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        // mTitleView comes from the base class; each ?. call skips title setup if it is null.
        mTitleView?.setLeftButton(R.drawable.return_btn_style3)
        mTitleView?.setTitle(getString(R.string.str_teenager), R.dimen.lib_font_size2, R.color.lib_color_font2)
        mTitleView?.setBackgroundColor(resources.getColor(R.color.v7_background_color1))
        mTitleView?.showLine(true)
        mTitleView?.setTitleViewListener(object: DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                finish()
            }

            override fun onTitleClick() {
            }
        })

        // Read once: the click and check listeners below capture this value, so a change to the
        // stored model while the screen is open is not seen until initView runs again.
        val teenager = AppSettings.getTeenagerModel()
        // Tips are bound only for a non-null, non-empty desc; a null model, null info or empty
        // list leaves the list without an adapter.
        if (teenager?.teenagerinfo?.desc != null && teenager?.teenagerinfo?.desc!!.isNotEmpty()) {
            teenagerTipsAdapter = TeenagerTipsAdapter(this@TeenagerStatusActivity)
            teenagerTipsAdapter!!.setNewData(teenager?.teenagerinfo?.desc)
            findViewById<RecyclerView>(R.id.rv_tips).layoutManager = LinearLayoutManager(this@TeenagerStatusActivity)
            findViewById<RecyclerView>(R.id.rv_tips).adapter = teenagerTipsAdapter
        }

        if (teenager != null && teenager.status == 1) {
            findViewById<ImageView>(R.id.iv_tips).setImageResource(R.drawable.icon_teenager_umbrella_live)
            findViewById<TextView>(R.id.tv_title).setText(R.string.str_teenager_live)
            // INVISIBLE hides the row but keeps its space; the main button's handler returns
            // before it checks this row when status is 1.
            findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_know).background = resources.getDrawable(R.drawable.shape_eef0f2_radius_32)
            findViewById<TextView>(R.id.tv_know).setTextColor(ColorParser.parseColor("#e0371b"))
            findViewById<TextView>(R.id.tv_know).setText(R.string.str_teenager_close)
            findViewById<TextView>(R.id.tv_know).alpha = 1f
        } else {
            findViewById<ImageView>(R.id.iv_tips).setImageResource(R.drawable.icon_teenager_umbrella_unlive)
            findViewById<TextView>(R.id.tv_title).setText(R.string.str_teenager_unlive)
            findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_know).background = resources.getDrawable(R.drawable.shape_50b544_radius_32)
            findViewById<TextView>(R.id.tv_know).setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(R.id.tv_know).setText(R.string.str_teenager_open)

            // The checkbox row ends up visible only when both file_name and file_link are
            // non-empty. For example, a name with an empty link falls into the inner else, which
            // hides the row again and overrides the VISIBLE set above.
            val file_name: String? = teenager?.teenagerinfo?.file_name
            if (!TextUtils.isEmpty(file_name)) {
                val file_link: String? = teenager?.teenagerinfo?.file_link
                if (!TextUtils.isEmpty(file_link)) {
                    findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.VISIBLE
                    // file_name fills the placeholder in the protocol string.
                    findViewById<TextView>(R.id.tv_protocol).setText(resources.getString(R.string.str_teenager_protocol, file_name))
                    findViewById<TextView>(R.id.tv_protocol).setOnClickListener { v: View? ->
                        NBSActionInstrumentation.onClickEventEnter(v)
                        // The link is resolved through the router on each click; if buildIntent
                        // gives null, nothing is started but the tracking calls still run.
                        val intent = SchemeRouter.getInstance().buildIntent(
                                this@TeenagerStatusActivity,
                                teenager?.teenagerinfo?.file_link)
                        intent?.putExtra("title_mode", 1)
                        intent?.let { startActivity(it) }
                        NBSActionInstrumentation.onClickEventExit()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.INVISIBLE
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_checkbox).visibility = View.INVISIBLE
            }

            // The button's alpha mirrors the box: 1 when checked and 0.5 when unchecked. Only the
            // look changes here; the button's click handler reads isChecked again itself.
            findViewById<CheckBox>(R.id.cb_check).setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    findViewById<TextView>(R.id.tv_know).alpha = 1f
                } else {
                    findViewById<TextView>(R.id.tv_know).alpha = 0.5f
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
            }
        }

        // Turning the mode off is always allowed; turning it on requires the checkbox to be checked
        // when the checkbox row is shown.
        findViewById<TextView>(R.id.tv_know).setOnClickListener { v: View? ->
            NBSActionInstrumentation.onClickEventEnter(v)
            // In the close layout the press always goes to the password screen without looking at
            // the checkbox, and the tracking exit calls run before the early return so they still
            // fire once.
            if (teenager != null && teenager.status == 1) {
                go2NextPage()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            // Example: with the row visible and the box unchecked, this is false || false, so the
            // press is tracked but nothing opens; with the row hidden, it is true whatever the box
            // state.
            if(findViewById<CheckBox>(R.id.cb_check).isChecked
                    || findViewById<LinearLayout>(R.id.ll_checkbox).visibility != View.VISIBLE) {
                go2NextPage()
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Sole navigation target for both the open and the close path; the intent carries no extras.
     */
    private fun go2NextPage() {
        startActivity(Intent(this@TeenagerStatusActivity, TeenagerPassWordActivity::class.java))
    }

    /**
     * The gesture hook runs before super, so every touch is recorded whether or not a view
     * consumes it.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override brackets the super call with begin and end hooks keyed by this class
     * name.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TeenagerStatusActivity::class.java.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TeenagerStatusActivity::class.java.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TeenagerStatusActivity::class.java.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * The stop is reported before super.onStop, and no end hook follows.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TeenagerStatusActivity::class.java.getName())
        super.onStop()
    }

}
