/*
 * Shows a network-error state on an optional EmptyView and wires its refresh button back to a
 * retry hook that subclasses implement. Each showErrorView overload returns at once when no
 * EmptyView was given, then passes the status to the EmptyView. initRefreshButton then looks up
 * the button, makes it visible and registers this object as its click listener. A click hides the
 * error state before calling onRefresh. Click entry and exit are also reported to the two
 * instrumentation SDKs.
 */
package com.ralvador.news.util

import android.view.View
import android.widget.Button
import com.ralvador.news.view.EmptyView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class EmptyViewErrorManager(private val mEmptyView: EmptyView?) : View.OnClickListener {

    private var refresh: Button? = null
    private var isLoading = true

    private fun initRefreshButton() {
        // The lookup runs again on every show call; if the layout has no refresh view, the field
        // stays null and no listener is attached.
        refresh = mEmptyView?.findViewById(R.id.refresh)
        if (null != refresh) {
            refresh!!.visibility = View.VISIBLE
            refresh?.setOnClickListener(this)
        }
    }
    abstract fun onRefresh()

    @SensorsDataInstrumented
    override fun onClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        showErrorView(false)
        // Every click on the refresh button hides the error view and calls onRefresh again.
        if (this.isLoading) {
            onRefresh()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun showErrorView(show: Boolean) {
        mEmptyView ?: return
        mEmptyView.showNetworkNotGoodStatus(show)
        // Passing false only hides the status; the button is looked up and wired only when
        // showing.
        if (show) {
            initRefreshButton()
        }
    }

    fun showErrorView(message: String?, drawable: Int) {
        mEmptyView ?: return
        mEmptyView.showNetworkNotGoodStatus(message, drawable)
        initRefreshButton()
    }

    fun showErrorView(message: String?, drawable: Int, btnText: String?) {
        mEmptyView ?: return
        mEmptyView.showNetworkNotGoodStatus(message, drawable)
        // The custom label is set before initRefreshButton shows the button; isLoading stays
        // true so the button still retries.
        mEmptyView.findViewById<Button>(R.id.refresh).text = btnText
        isLoading = true
        initRefreshButton()
    }
}
