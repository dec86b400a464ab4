/*
 * Slide-in panel for editing news channel tabs. start launches it and stores the caller's listener
 * in the companion. setupView builds a ChannelAdapter from that listener, shows it in a
 * four-column grid, and attaches an ItemTouchHelper so the adapter can begin drags through
 * startDrag. setAdapterData loads the saved used and unused channel lists and flattens them into
 * one list with a header entry before each group. Every close goes through finish, which calls
 * finishUpdateTab on the adapter before the activity is torn down.
 */
package com.ralvador.news

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ralvador.module.news.R
import com.ralvador.module.news.databinding.ActivitySelectTabBinding
import com.ralvador.news.listener.ResetTabListener
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.model.gson.TabsGsonModel
import com.ralvador.news.util.AppSettings
import com.ralvador.news.util.AppUtils
import com.ralvador.news.util.StatusBarTextColorHelper
import com.ralvador.news.view.dragview.ChannelAdapter
import com.ralvador.news.view.dragview.ToucheCallBack
import com.ralvador.news.util.DensityUtils
import com.google.gson.reflect.TypeToken
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class SelectTabActivity : BaseActivity(), ChannelAdapter.OnStartDragListener {

    /**
     * Two TypeToken subclasses that carry the List<TabsDbModel> element type when
     * AppSettings.getList reads the stored lists.
     */
    private class UnusedChannelTypeToken : TypeToken<List<TabsDbModel>>()
    private class UsedChannelTypeToken : TypeToken<List<TabsDbModel>>()

    companion object {
        /**
         * Static, so it is shared by all instances and keeps the last listener passed to start.
         */
        private var resetTabListener: ResetTabListener? = null
        fun start(activity: Activity, listener: ResetTabListener?) {
            activity.startActivity(Intent(activity, SelectTabActivity::class.java))
            activity.overridePendingTransition(R.anim.translate_dialog_in, R.anim.translate_dialog_out)
            // Set after startActivity returns; the new activity's onCreate runs later on the main
            // thread, so setupView reads this value.
            resetTabListener = listener
        }
    }

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mAdapter: ChannelAdapter? = null
    private var mBinding: ActivitySelectTabBinding? = null
    private var mTouchHelper: ItemTouchHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(SelectTabActivity::class.java.name)
        super.onCreate(savedInstanceState)
        val window = window
        // The status bar is made transparent before the content view is set.
        DensityUtils.setStatusBarTransparent(this, window)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_select_tab)
        StatusBarTextColorHelper.setDarkStatusBar(this)
        setupView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun isFlingEnable(): Boolean {
        return false
    }

    /**
     * The dim backdrop is applied only once the slide-in animation ends, so the panel arrives
     * first and then the area behind it darkens.
     */
    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        mBinding?.background?.setBackgroundColor(Color.parseColor("#33000000"))
    }

    private fun setupView() {
        // start must have been given a non-null listener. Otherwise there is no adapter and the
        // panel closes at once.
        mAdapter = resetTabListener?.let { ChannelAdapter(this, null, mBinding!!.channlRecyler, it) }
        if (mAdapter == null) {
            finish()
            return
        }

        val manager = GridLayoutManager(this, 4)
        // View types 1 and 2 take the full row of four columns
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // If there is no adapter, type is null and the item takes one column. For example,
                // a type 1 item fills the row, and the next four other items share the following
                // row.
                val type = mAdapter?.getItemViewType(position)
                return if (type == 1 || type == 2) 4 else 1
            }
        }

        // In immersive mode the backdrop view is hidden and the layout is padded down by the
        // status bar height, so content does not sit under the status bar.
        if (AppUtils.isImmersive(this)) {
            mBinding?.background?.visibility = View.GONE
            mBinding?.layout?.setPadding(0, AppUtils.getStatusBarHeight(activity), 0, 0)
        }
        // Tapping the backdrop outside the panel closes it, just like the close button.
        mBinding?.background?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding?.tabClose?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            finish()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding?.channlRecyler?.let {
            it.layoutManager = manager
            it.adapter = mAdapter
        }

        // Non-null here because of the early return above; the callback and the adapter work
        // together to reorder items.
        val callback = ToucheCallBack(mAdapter!!)
        mTouchHelper = ItemTouchHelper(callback)
        mTouchHelper?.attachToRecyclerView(mBinding?.channlRecyler)
        // The adapter calls back into startDrag to begin a drag of the item the user holds.
        mAdapter?.setOnStartDragListener(this)
        setAdapterData()
    }

    private fun setAdapterData() {
        val list = mutableListOf<TabsGsonModel>()
        // A missing stored list becomes an empty list, so the screen still shows both header
        // entries.
        var channels: MutableList<TabsDbModel>? = AppSettings.getList("news_use_index_menu", UsedChannelTypeToken())
        if (channels == null) {
            channels = mutableListOf()
        }
        var unused: MutableList<TabsDbModel>? = AppSettings.getList("news_unuse_index_menu", UnusedChannelTypeToken())
        if (unused == null) {
            unused = mutableListOf()
        }

        // The display order is: the "my_channel" header, the used channels, the "other_channel"
        // header, then the unused channels. For example, 3 used and 2 unused channels give 7
        // entries.
        val m = TabsDbModel()
        m.type = "my_channel"
        list.add(m)
        if (!channels.isEmpty()) {
            list.addAll(channels)
        }
        val n = TabsDbModel()
        n.type = "other_channel"
        list.add(n)
        if (!unused.isEmpty()) {
            for (item in unused) {
                item ?: continue
                // Unused items are marked with channelType 1; these same objects are also passed
                // to setChannel as the unused list.
                item.channelType = 1
            }
            list.addAll(unused)
        }
        // The adapter gets the flat display list together with the two source lists.
        mAdapter?.setChannel(list, channels, unused)
    }

    override fun finish() {
        // Runs before super.finish on each close path (backdrop, close button, or any other call
        // to finish), so the adapter can commit its tab changes.
        mAdapter?.finishUpdateTab()
        super.finish()
        // Sets the slide-out exit animation, and clears the backdrop to fully transparent so no
        // dim remains while the panel leaves.
        overridePendingTransition(0, R.anim.translate_dialog_out)
        mBinding?.background?.setBackgroundColor(Color.parseColor("#00000000"))
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectTabActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun startDrag(holder: RecyclerView.ViewHolder?) {
        // Hands the held view holder to ItemTouchHelper to start a manual drag.
        mTouchHelper?.startDrag(holder!!)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectTabActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onStart() {
        // Start and stop report to the app state monitor before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(SelectTabActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectTabActivity::class.java.name)
        super.onStop()
    }

}
