/*
 * Shows an ad popup whose content is a local HTML page loaded into a child WebFragment, and closes
 * it on a tap, when the fragment pauses, or after a countdown. The caller must call setData before
 * the view is created, because onCreateView reads the ad model to set the close button's
 * visibility, load the page and start the countdown. A java.util.Timer drives CountdownTask into
 * onTimer once a second, which switches to the UI thread through the stored Activity and counts
 * mShowTime down. Taps, pausing and the countdown all close through dismissPopDialog, after which
 * onDismiss runs the caller's cancel callback once. The remaining overrides wrap the superclass
 * calls with tracing and analytics hooks.
 */
package com.ralvador.news.homepop

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction

import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.model.AdsModel
import com.ralvador.news.fragment.WebFragment
import com.alvoro.core.Logger2
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import timer.CountdownTask
import timer.TimerCallback

import java.util.Timer

/**
 * Implements TimerCallback so that CountdownTask can drive onTimer; the fields below are filled by
 * setData and used from onCreateView onward.
 */
@NBSInstrumented
class HomePopDialogFragment : DialogFragment(), TimerCallback {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var mData: AdsModel? = null
    private var mContext: Activity? = null
    /**
     * Holds the countdown ticks still remaining; onTimer lowers it once per tick and dismisses the
     * popup once it has reached zero or below.
     */
    private var mShowTime: Long = 0
    private var mTimer: Timer? = null
    private var handler: Handler? = null
    private var mFragmentTransaction: FragmentTransaction? = null
    private var mWebFragment: WebFragment? = null
    private var mCancelRunnable: Runnable? = null

    /**
     * The first tick fires at once (delay 0), then every 1000 ms on the Timer's own thread, so
     * onTimer must not touch views directly.
     */
    private fun initTimer() {
        mTimer = Timer()
        val countdownTask = CountdownTask(this)
        mTimer?.schedule(countdownTask, 0, 1000)
    }

    private fun loadWebView() {
        if (mData == null || mData?.ad_source == null) {
            return
        }
        val ad = mData?.ad_source ?: return

        if (ad.zip == null) return
        var zip = "file://" + AdsUtils.getZipDir(mContext, ad.zip.zip_url) + "/index.html"
        // If a WebFragment is already attached, it is only shown again, so the container never
        // gets a second copy.
        if (mWebFragment != null && mWebFragment!!.isAdded) {
            mFragmentTransaction = childFragmentManager.beginTransaction()
            mFragmentTransaction!!.show(mWebFragment!!)
            mFragmentTransaction!!.commitAllowingStateLoss()
        } else {
            mFragmentTransaction = childFragmentManager.beginTransaction()
            // A new fragment with a transparent background loads the local page and is added into
            // ad_web_container of this dialog's layout.
            mWebFragment = WebFragment.WebFragmentBuilder()
                    .addUrl(zip)
                    .addNavigationStartTime(0)
                    .addTransparent(true)
                    .build()
            mFragmentTransaction?.add(R.id.ad_web_container, mWebFragment!!)
            mFragmentTransaction?.show(mWebFragment!!)
            mFragmentTransaction?.commitAllowingStateLoss()
        }
    }

    private fun showDialogTime() {
        if (mData?.ad_source != null && mData?.ad_source?.show_time!! > 0) {
            // show_time is read as milliseconds to match the 1000 ms tick; 3000 gives 3 and 2500
            // gives 2, since the conversion drops the fraction. A show_time of zero or less starts
            // no timer, so the popup stays open until it is closed by hand.
            mShowTime = (mData?.ad_source?.show_time!! / 1000).toLong()
            initTimer()
        }
    }

    /**
     * 隐藏弹窗主界面
     * */
    fun dismissPopDialog() {
        // The timer is cancelled first so that no later tick tries to dismiss again; any exception
        // from dismiss is only printed.
        try {
            mTimer?.cancel()
            dismiss()
        } catch (ed: Exception) {
            ed.printStackTrace()
        }

    }

    /**
     * 外部传入数据
     */
    fun setData(context: Activity?, cancelRunnable: Runnable?, data: AdsModel?) {
        // Must run before the view is created. If the context is null, onTimer's block never runs,
        // so the countdown never closes the popup.
        mContext = context
        mData = data
        handler = Handler(Looper.getMainLooper())
        mCancelRunnable = cancelRunnable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracingInFragment(HomePopDialogFragment::class.java.name)
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment",container) 
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_home_h5_pop, container, false)
        // When the fragment has no dialog window, the inflated view is dropped and null is
        // returned, so no page loads and no timer starts.
        if (dialog == null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment")
            return null
        }
        // Color 0 is fully transparent, so the web content alone sets what is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))

        val close = view.findViewById<ImageView>(R.id.iv_close)
        // The close icon shows only when the ad's button_pass is true; a missing ad source also
        // hides it.
        if (mData?.ad_source != null) {
            if (mData?.ad_source?.button_pass == true) {
                close.visibility = View.VISIBLE
            } else {
                close.visibility = View.GONE
            }
        } else {
            close.visibility = View.GONE
        }

        // A tap on the root container closes the popup just as the close icon does.
        view.findViewById<View>(R.id.ll).setOnClickListener { clicked ->
            NBSActionInstrumentation.onClickEventEnter(clicked)
            dismissPopDialog()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }
        close.setOnClickListener { clicked ->
            NBSActionInstrumentation.onClickEventEnter(clicked)
            dismissPopDialog()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(clicked)
        }

        // Both steps depend on mData from setData; the countdown starts only after the layout
        // exists.
        loadWebView()
        showDialogTime()
        NBSFragmentSession.fragmentOnCreateViewEnd(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment")
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger2.instance.log("TAG", "SHOW ======== onDismiss")
        // Clears pending posts on the main-thread handler and stops the timer, in case the
        // fragment is destroyed without dismissPopDialog having run.
        handler?.removeCallbacksAndMessages(null)
        mTimer?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs only once; clearing it stops a repeat if onDismiss fires again.
        if (mCancelRunnable != null) {
            mCancelRunnable?.run()
            mCancelRunnable = null
        }
    }

    /**
     * Pausing closes the popup instead of keeping it open until the fragment resumes.
     */
    @SensorsDataInstrumented
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(HomePopDialogFragment::class.java.name, this); 
        super.onPause()
        dismissPopDialog()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    //1秒回调
    override fun onTimer() {
        Logger2.instance.log("TAG", "SHOW ======== time = $mShowTime")
        // Ticks arrive on the Timer's thread, so the check and the decrement run on the UI thread.
        // With mShowTime at 3, the ticks see 3, 2, 1 and then 0, so the fourth tick, about 3 s
        // after the start, dismisses.
        mContext?.runOnUiThread {
            if (mShowTime <= 0) {
                dismissPopDialog()
            }
            // The value is lowered even on the tick that dismisses; cancelling the timer stops any
            // further ticks.
            mShowTime--
        }
    }
    
    /**
     * This override and the ones after it only call the superclass, wrapped by the tracing and
     * analytics helpers.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment");
        super.onResume()
        
        NBSFragmentSession.fragmentSessionResumeEnd(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment", this); super.onStart()
        
        NBSFragmentSession.fragmentStartEnd(HomePopDialogFragment::class.java.name, "com.ralvador.news.homepop.HomePopDialogFragment");
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, HomePopDialogFragment::class.java.name);
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
