/*
 * Shows a bottom-anchored, full-width wheel picker over a list of strings and reports the picked
 * entry to a subclass through onConfirm. onCreate builds the wheel, attaches the adapter and
 * listeners, widens the window and then, once the wheel's queued runnable runs, preselects the
 * entry equal to mCurrentSeason. Clicks on the confirm and cancel views both go through onClick,
 * which reads the wheel's current index at click time.
 */
package com.ralvador.news.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener
import com.ralvador.news.view.wheel.widget.OnWheelClickedListener
import com.ralvador.news.view.wheel.widget.WheelView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
abstract class ListChooseDialog(private val mContext: Context?, private val data: List<String>, private val mCurrentSeason: String) : BaseDialog(mContext), View.OnClickListener {

    private var mWheelView: WheelView? = null
    private var provinceAdapter: ListWheelAdapter? = null

    /**
     * Registered as the changing listener but does nothing, so scrolling alone never triggers a
     * callback; only confirm reports a choice.
     */
    private val onWheelChangedListener = NoOpWheelChangedListener()
    /**
     * Tapping an item scrolls the wheel to it with animation rather than confirming it.
     */
    private val onWheelClickedListener = object : OnWheelClickedListener {
        override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
            mWheelView?.setCurrentItem(itemIndex, true)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View){
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.confirm) {
            cancel()
            // A null wheel maps to index -1 and an empty list or out-of-range index gives null, so
            // onConfirm receives null instead of throwing.
            onConfirm(data.getOrNull(mWheelView?.currentItem ?: -1))
            cancel()
        } else if (v.id == R.id.cancel) {
            cancel()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    abstract fun onConfirm(seasonName: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_data_schedule_choose)

        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        mWheelView = findViewById(R.id.wheel)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        // Requires a non-null context; a null one throws here even though later code treats it as
        // nullable.
        provinceAdapter = ListWheelAdapter(mContext!!, data)
        mWheelView?.viewAdapter = provinceAdapter

        // Five rows are visible at once, so the selected row is centred with two rows above and
        // below.
        mWheelView?.visibleItems = 5
        mWheelView?.addChangingListener(onWheelChangedListener)
        mWheelView?.addClickingListener(onWheelClickedListener)

        //dialog宽度铺满屏幕
        mContext?.apply {
            val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val lp = window?.attributes
            if (lp != null) {
                // Sets the window width to the display's full pixel width; the height is left as
                // the layout gives it.
                lp.width = display.width // 设置宽度
            }
            window?.attributes = lp
        }



        // Deferred with post so selection happens after onCreate returns, on the wheel's message
        // queue. If mCurrentSeason is empty or matches nothing, the wheel keeps its default item;
        // with duplicates, the first match wins, e.g. ["A","B","B"] and "B" selects index 1.
        mWheelView?.post {
            //保持当前赛季Index
            for (i in 0 until data.size) {
                val season = data[i]
                if (season.isEmpty() || TextUtils.isEmpty(mCurrentSeason)) {
                    continue
                }
                if (season == mCurrentSeason) {
                    mWheelView?.currentItem = i
                    break
                }
            }
        }
    }

    /**
     * Feeds the list into the wheel; a null list reports zero items, and any index outside the
     * list renders as an empty string.
     */
    inner class ListWheelAdapter(context: Context, private val items: List<String>?) : AbstractWheelTextAdapter(context, R.layout.item_location_wheel) {

        override fun getItemsCount(): Int {
            return items?.size ?: 0
        }

        override fun getItemText(index: Int): CharSequence {
            return items?.getOrNull(index) ?: ""
        }
    }

    class NoOpWheelChangedListener : OnWheelChangedListener {
        override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {}
    }
}
