/*
 * Presents a full-screen, translucent dialog whose centred 500dp panel hosts a WebFragment loaded
 * from a custom-scheme URL. Callers must call setupView before the view is created, because
 * onCreateView calls loadWebView, which reads the URL that setupView extracted. If no usable URL
 * was set, the dialog dismisses itself at once. Stopping the fragment posts a GameStopEvent on the
 * default EventBus. The remaining lifecycle overrides wrap the framework calls with NBS and
 * Sensors Data instrumentation calls in a fixed before/after order.
 */
package com.ralvador.news.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import com.ralvador.core.CoreApp
import com.ralvador.module.news.R
import com.ralvador.news.fragment.WebFragment
import com.ralvador.news.util.DensityUtils
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import com.ralvador.event.GameStopEvent

@NBSInstrumented
class NewsGameDialog : DialogFragment() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var rootView: View? = null
    private var bottom_layout: RelativeLayout? = null
    /**
     * The hosted page fragment; kept so a later load can show the existing instance instead of
     * adding another.
     */
    private var mWebFragment: WebFragment? = null
    /**
     * Non-null only after a first load, which is how loadWebView tells a repeat call from the
     * first one.
     */
    private var mFragmentTransaction: FragmentTransaction? = null
    private var urlScheme: String? = null

    private var close_game: ImageView? = null

    /**
     * 设置内容区域高度和边距
     */
    private fun setHeight() {
        // Panel size: 500dp tall with 27dp side margins, converted to pixels using the application
        // context.
        val height: Int = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 500f)
        val marginLeft: Int = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 27f)
        val marginRight: Int = DensityUtils.dpToPx(CoreApp.INSTANCE.appContext(), 27f)

        // Copies the panel's current layout params, then overrides height, centring and horizontal
        // margins.
        val lp = LinearLayout.LayoutParams(bottom_layout?.layoutParams).apply {
            this.height = height
            this.gravity = Gravity.CENTER
            this.setMargins(marginLeft, 0, marginRight, 0)
        }
        bottom_layout?.layoutParams = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(NewsGameDialog::class.java.name)
        super.onCreate(savedInstanceState)
        // Frameless style on a light Holo theme; the window size and background are set in
        // onCreateView.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog", container)
        super.onCreateView(inflater, container, savedInstanceState)
        rootView = inflater.inflate(R.layout.news_game_dialog, container, false)
        bottom_layout = rootView?.findViewById(R.id.bottom_layout)
        close_game = rootView?.findViewById(R.id.close_game)
        close_game?.setOnClickListener(View.OnClickListener { v: View? ->
            NBSActionInstrumentation.onClickEventEnter(v)
            dismiss()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })

        // Stretches the dialog window to fill the screen; throws if the fragment has no dialog
        // window at this point.
        dialog?.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // Semi-transparent backdrop behind the centred panel.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent_40)))
        setHeight()
        loadWebView()

        NBSFragmentSession.fragmentOnCreateViewEnd(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog")
        return rootView
    }

    private fun loadWebView() {
        // Empty when setupView was never called, got an empty URL, or got one without the expected
        // prefix.
        if (TextUtils.isEmpty(urlScheme)) {
            dismiss()
            return
        }
        if (mFragmentTransaction != null) {
            // On a repeat load with the fragment still attached, it is only shown again, avoiding
            // a second WebFragment in the container.
            if (mWebFragment != null && mWebFragment!!.isAdded) {
                childFragmentManager.beginTransaction().show(mWebFragment!!).commitAllowingStateLoss()
                return
            }
        }
        mFragmentTransaction = childFragmentManager.beginTransaction()

        // Builds the fragment with the extracted URL; the previous reference, if any, is replaced.
        mWebFragment = WebFragment.WebFragmentBuilder()
                .addUrl(urlScheme)
                .build()

        mFragmentTransaction?.add(R.id.web_container, mWebFragment!!)
        mFragmentTransaction?.show(mWebFragment!!)

        // Allows committing even after state is saved, at the cost that this transaction may be
        // lost if the state is restored later.
        mFragmentTransaction?.commitAllowingStateLoss()

    }

    override fun onStop() {
        super.onStop()
        // Posted on every stop, including when the app goes to the background, not only when the
        // dialog is dismissed.
        EventBus.getDefault().post(GameStopEvent())
    }

    fun setupView(url: String?) {

        if (TextUtils.isEmpty(url)) {
            return
        }
        if (url != null) {
            if (url.startsWith("ralvador:///presentViewWithUrl/")) {
                // replace removes every occurrence of the prefix, not only the leading one.
                this.urlScheme = url.replace("ralvador:///presentViewWithUrl/", "")
            }
        }
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        // Instrumentation pause is recorded before the framework pause and tracking after it; the
        // resume and start overrides use the same begin/end bracketing.
        NBSFragmentSession.getInstance().fragmentSessionPause(NewsGameDialog::class.java.name, this)
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog", this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(NewsGameDialog::class.java.name, "com.ralvador.news.dialog.NewsGameDialog")
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Forwards the visibility hint to both instrumentation libraries around the framework
        // call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, NewsGameDialog::class.java.name)
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
