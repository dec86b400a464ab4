/*
 * Shows a top-anchored, full-width dialog with a four-column grid built from a TabsDbModel.
 * Tapping the blank view, the close view or Back slides the grid up and then dismisses the dialog.
 * setData must be called before the dialog is first shown, because onCreate reads the listener,
 * model and index once in setupView. If the model or its tab_list is null or empty, the dialog
 * dismisses itself while it is being created.
 */
package com.ralvador.news.dialog

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.news.listener.ResetTabListener
import com.ralvador.news.model.db.TabsDbModel
import com.ralvador.news.util.DensityUtils
import com.ralvador.news.view.dragview.SubChannelAdapter
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.ralvador.news.util.AppConfig

@NBSInstrumented
class SecondTabDialog(context: Context) : Dialog(context, R.style.TranslucentDialog) {

    /**
     * The cast throws ClassCastException if the dialog is built with a context that is not an
     * Activity.
     */
    private val activity:Activity = context as Activity
    private var resetTabListener: ResetTabListener? = null
    private var tabsDbModel: TabsDbModel? = null
    private var recyclerView:RecyclerView? = null
    /**
     * The index from setData is handed both to the adapter and to closeMenus.
     */
    private var position: Int = 0

    private fun setupView() {
        val emptyView: View = findViewById(R.id.empty_click_view)
        recyclerView = findViewById(R.id.channl_recyler)

        val close: View = findViewById(R.id.close)

        // The adapter is created without data; the tab list is only supplied through setChannel
        // after the empty check below.
        val subChannelAdapter = SubChannelAdapter(activity, null, resetTabListener, position,this)
        val gridLayoutManager = GridLayoutManager(activity, 4)
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.adapter = subChannelAdapter

        // Gives the empty tap area a height of 42 in compact layout or 82 otherwise, converted
        // through DensityUtils.toPx.
        val params = emptyView.layoutParams
        if (AppConfig.isCompactLayout) {
            params.height = DensityUtils.toPx(context, 42f)
        } else {
            params.height = DensityUtils.toPx(context, 82f)
        }

        emptyView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            close()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        close.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            close()
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // A null or empty list dismisses the dialog before setChannel runs, so the !! on
        // tabsDbModel below is only reached when the model is non-null.
        if (tabsDbModel?.tab_list == null || tabsDbModel?.tab_list!!.isEmpty()) {
            dismiss()
            return
        }

        subChannelAdapter.setChannel(tabsDbModel?.tab_list, tabsDbModel!!.selected_id)
    }

     fun close() {
        resetTabListener?.closeMenus(position)
        // Slides from 0 to minus the view's own height. For example, a 600 px grid ends at -600,
        // fully above its starting top. A null view gives a height of 0.
        val animator = ObjectAnimator.ofFloat(recyclerView, "translationY", 0f, -((recyclerView?.height?: 0).toFloat()))
        animator.duration = 200
        animator.start()
        // The 200 ms delay matches the animator duration, so dismiss happens once the slide has
        // finished.
        recyclerView?.postDelayed({
            dismiss()
        }, 200)
    }

    /**
     * Back goes through close, so the listener is notified and the slide runs instead of an
     * immediate dismiss.
     */
    override fun onBackPressed() {
        close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.second_tab_dialog)
        setupView()

        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        window?.setGravity(Gravity.TOP)
        val display: Display = manager.defaultDisplay
        val params: WindowManager.LayoutParams? = window?.attributes
        params?.width = display.width
        window?.attributes = params
        // Outside touches do not cancel the dialog; closing goes through the empty view, the close
        // view or Back.
        setCanceledOnTouchOutside(false)

        // Setting 0 removes the window animation, so only the grid's own slide is visible.
        window?.setWindowAnimations(0)
    }


    /**
     * Only stores the values; calling it after onCreate does not update the adapter that has
     * already been built.
     */
    fun setData(listener: ResetTabListener?, model: TabsDbModel?, index:Int) {
        this.resetTabListener = listener
        this.tabsDbModel = model
        this.position = index
    }

}
