/*
 * Shows a league match-up between a home and a guest player loaded from the pk init endpoint, and
 * offers to start the challenge or reroll the opponent. setupView binds views and listeners, then
 * calls request, whose callbacks fill both PkPlayerView widgets or fall back to the empty view.
 * Rerolling opens BattlePkEditActivity for result with request code 1, and onActivityResult then
 * reloads, stays, or closes. Leaving through the title's left button or the back key goes through
 * a confirm dialog, whose exit choice posts a LeagueEvent before finishing.
 */
package com.ralvador.group

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ralvador.core.prompt.NewConfirmDialog
import com.ralvador.core.view.DeprecatedTitleView
import com.ralvador.group.view.PkPlayerView
import com.ralvador.library.perseus.compat.VolleyError
import com.ralvador.library.perseus.compat.GsonRequest
import com.ralvador.news.BaseActivity
import com.ralvador.news.entity.PkResultEntity
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.EmptyViewErrorManager
import com.ralvador.news.util.ApiConfig
import com.ralvador.news.view.EmptyView
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus

@NBSInstrumented
class MatchPlayerActivity : BaseActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mChallenge: TextView? = null
    /**
     * Holds the latest force-close dialog so a repeat call can cancel one still showing and the
     * confirm button can dismiss it.
     */
    private var mDialog: NewConfirmDialog? = null
    private var mEmptyView: EmptyView? = null
    private var mGuest: PkPlayerView? = null
    private var mHome: PkPlayerView? = null
    private var mResetRate: TextView? = null
    private var mTitle: DeprecatedTitleView? = null
    private val mTitleViewListener: DeprecatedTitleView.TitleViewListener =
        object : DeprecatedTitleView.TitleViewListenerAdapter() {
            override fun onLeftClick() {
                dealForceClose()
            }
        }
    private val challengeListener = View.OnClickListener { view ->
        NBSActionInstrumentation.onClickEventEnter(view)
        // Starts the PK flow with league type and finishes, so this screen is not left beneath it.
        PKStartActivity.start(this, null, null, "type_league")
        finish()
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
    private val resetListener = View.OnClickListener { view ->
        NBSActionInstrumentation.onClickEventEnter(view)
        // Request code 1 routes the edit page's result to onActivityResult, which checks for the
        // same 1.
        startActivityForResult(
            BattlePkEditActivity.newIntent(this, "challenge", null, null, null, "type_league"), 1
        )
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * A non-null error goes to the shared request-error handler, whose refresh callback calls
     * request again, so a retry from the empty view reruns the same load; a null error, passed
     * when the response body was null, shows the plain empty state.
     */
    private fun dealEmpty(error: VolleyError?) {
        if (error != null) {
            AppUtils.handleRequestError(this, error, object : EmptyViewErrorManager(mEmptyView) {
                override fun onRefresh() {
                    request()
                }
            })
        } else {
            mEmptyView?.onEmpty()
        }
    }

    private fun dealForceClose() {
        // Cancel any dialog left from an earlier back press so at most one from this method stays
        // on screen before mDialog is replaced.
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.cancel()
        }
        val dialog = NewConfirmDialog(activity, object : NewConfirmDialog.ConfirmDialogListener {
            // The cancel button is labelled exit below: it posts LeagueEvent(1) on the default
            // EventBus and closes the screen, while the confirm button, labelled continue, only
            // dismisses the dialog.
            override fun onCancel(v: View?) {
                EventBus.getDefault().post(PKLeagueActivity.LeagueEvent(1))
                finish()
            }

            override fun onConfirm(v: View?) {
                mDialog?.cancel()
            }
        })
        mDialog = dialog
        dialog.show()
        mDialog?.setConfirm(getString(R.string.match_continue))
        mDialog?.setCancel(getString(R.string.exit))
        mDialog?.setContent(getString(R.string.pk_force_close_text))
    }

    private fun request() {
        val url = ApiConfig.Urls.BASE_URL + "/v2/fmpk/init?type=rank"
        addRequest(GsonRequest(url, PkResultEntity::class.java, header, { entity ->
            if (entity != null) {
                mGuest?.setData(this, entity.guest)
                mHome?.setData(this, entity.home)
                mHome?.setHome(true)
                // The empty view is hidden only after both players are filled.
                mEmptyView?.show(false)
            } else {
                dealEmpty(null)
            }
        }, { e ->
            if (!isFinishing && !isDestroyed) {
                dealEmpty(e)
            }
        }))
    }

    private fun setupView() {
        mTitle = findViewById(R.id.titlebar_layout)
        mGuest = findViewById(R.id.guest)
        mHome = findViewById(R.id.home)
        mChallenge = findViewById(R.id.challenge)
        mResetRate = findViewById(R.id.reset_rate)
        mEmptyView = findViewById(R.id.empty_layout)
        // Marks the challenge button selected, so any state list on it shows its selected look.
        mChallenge?.isSelected = true
        mTitle?.setTitleViewListener(mTitleViewListener)
        mTitle?.setLeftButton(R.drawable.return_btn_style)
        mTitle?.setTitle(getString(R.string.match_player))
        mChallenge?.setOnClickListener(challengeListener)
        mResetRate?.setOnClickListener(resetListener)
        // Loading starts last, after every view reference the callbacks use has been assigned.
        request()
    }

    // Reload after a refresh result; leave unless the edit page was cancelled
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Worked cases for request code 1: result 1 reloads, 2 keeps the screen as is, and
        // anything else, such as 0 from an edit page that set no result, finishes it. The literals
        // match REQUEST_CODE_REFRESH and REQUEST_CODE_CANCEL in the companion.
        if (resultCode == 1 && requestCode == 1) {
            request()
        } else if (resultCode != 2 && requestCode == 1) {
            finish()
        }
    }

    /**
     * Back is routed to the same confirm dialog as the title's left button instead of closing
     * directly.
     */
    override fun onBackPressed() {
        dealForceClose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(MatchPlayerActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_match_player)
        setupView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MatchPlayerActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MatchPlayerActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MatchPlayerActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MatchPlayerActivity::class.java.name)
        super.onStop()
    }

    companion object {
        const val REQUEST_CODE_CANCEL = 2
        const val REQUEST_CODE_REFRESH = 1
    }
}
