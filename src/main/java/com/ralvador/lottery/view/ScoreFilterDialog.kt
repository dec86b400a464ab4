/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a wheel picker over a list
 * of FilterDateModel entries, and hands the chosen entry to the subclass through onConfirm.
 * onCreate inflates the layout, wires the confirm and cancel buttons to onClick, and backs the
 * wheel with FilterDateAdapter over the same list. On confirm, the wheel's current index is looked
 * up in that list, so the wheel and adapter must keep reading the same data.
 */
package com.ralvador.lottery.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.lottery.FilterDateModel
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter
import com.ralvador.news.view.wheel.widget.WheelView
import com.renvato.core.R

abstract class ScoreFilterDialog(context: Context?, private val data: List<FilterDateModel>) : BaseDialog(context), View.OnClickListener {
    private var provinceAdapter: FilterDateAdapter? = null
    /**
     * Null until onCreate runs, and onClick checks it, so a confirm before then passes nothing on.
     */
    var mWheelView: WheelView? = null
    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            cancel()
            if (mWheelView != null) {
                // getOrNull turns an index outside the list into null, for example index 3 with a
                // two-item list, and then onConfirm is not called.
                val province = data.getOrNull(mWheelView!!.currentItem)
                if (province != null) {
                    onConfirm(province)
                }
            }
            cancel()
        } else if (v.id == R.id.cancel) {
            cancel()
        }
    }

    /**
     * Called only from onClick, with a non-null entry, after the dialog has been cancelled.
     */
    abstract fun onConfirm(model: FilterDateModel?)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_data_schedule_choose)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        mWheelView = findViewById(R.id.wheel)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        provinceAdapter = FilterDateAdapter(context, data)
        mWheelView?.setViewAdapter(provinceAdapter)
        mWheelView?.visibleItems = 5
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = wm.defaultDisplay
        window?.run {
            val lp = attributes
            lp.width = d.width // 宽度占满全屏
            attributes = lp
        }
        // Posted so that the selection is set after the wheel is attached. It selects the first
        // non-null entry, and an empty list leaves the wheel as it is.
        mWheelView?.post {
            for (i in 0 until data.size) {
                if (data[i] != null) {
                    mWheelView?.currentItem = i
                    break
                }
            }
        }
    }

    inner class FilterDateAdapter(context: Context, private val data: List<FilterDateModel>?) :
        AbstractWheelTextAdapter(context, R.layout.item_location_wheel) {
        /**
         * An index outside the list, or a null list, gives an empty label instead of throwing.
         */
        override fun getItemText(index: Int): CharSequence {
            return data?.getOrNull(index)?.name ?: ""
        }

        override fun getItemsCount(): Int {
            return data?.size ?: 0
        }
    }
}
