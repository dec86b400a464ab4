/*
 * An abstract bottom dialog in which the user picks one schedule round from a wheel; the chosen
 * round's url goes to onConfirm, which subclasses implement. onCreate inflates the layout, binds a
 * WheelScheduleAdapter over the rounds and stretches the window to the display width. After layout
 * it moves the wheel to the first round flagged current. Confirm reads the wheel's current item,
 * and cancel only closes the dialog.
 */
package com.ralvador.data.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.data.DataScheduleModel.ScheduleRoundsModel
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter
import com.ralvador.news.view.wheel.widget.OnWheelClickedListener
import com.ralvador.news.view.wheel.widget.WheelView
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
abstract class DataScheduleChooseDialog(context: Context?, data: List<ScheduleRoundsModel>) : BaseDialog(context), View.OnClickListener {

    private var mWheelView: WheelView? = null

    private val data: List<ScheduleRoundsModel>

    init {
        this.data = data
    }

    private var provinceAdapter: WheelScheduleAdapter? = null

    private val onWheelChangedListener = NoOpWheelChangedListener()

    /**
     * Tapping a wheel item makes it the current selection with an animated scroll.
     */
    private val onWheelClickedListener = OnWheelClickedListener { wheel, itemIndex -> mWheelView?.setCurrentItem(itemIndex, true) }

    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            cancel()
            // The dialog is already cancelled at this point. If the wheel was never created, the
            // method returns without calling onConfirm. The wheel's index is used directly, so it
            // must lie within data.
            val currentScheduleModel = data[mWheelView?.currentItem ?: return]
            // A null round or an empty url skips onConfirm, and the dialog simply stays closed.
            if (currentScheduleModel != null && !TextUtils.isEmpty(currentScheduleModel.url)) {
                onConfirm(currentScheduleModel.url)
            }
            cancel()
        } else if (v.id == R.id.cancel) {
            cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_data_schedule_choose)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        mWheelView = findViewById(R.id.wheel)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        provinceAdapter = WheelScheduleAdapter(context!!, data)
        mWheelView?.setViewAdapter(provinceAdapter)
        mWheelView?.setVisibleItems(5)
        mWheelView?.addChangingListener(onWheelChangedListener)
        mWheelView?.addClickingListener(onWheelClickedListener)
        val manager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = manager.getDefaultDisplay()
        val p = window?.getAttributes()
        // Taking the width from the default display makes the dialog span the full screen width.
        p?.width = d.width
        window?.setAttributes(p)
        // Posted so the selection is applied after the wheel is laid out. Only the first round
        // marked current is chosen; if none is marked, the wheel keeps its initial item.
        mWheelView?.post {
            for (i in 0 until data.size) {
                if (data[i] != null && data[i].current) {
                    mWheelView?.currentItem = i
                    break
                }
            }
        }
    }

    abstract fun onConfirm(url: String?)

    class WheelScheduleAdapter(context: Context, data: List<ScheduleRoundsModel>?) : AbstractWheelTextAdapter(context, R.layout.item_location_wheel) {

        private val rounds = data

        override fun getItemText(index: Int): CharSequence? {
            // A null entry shows empty text. The data given to this adapter must not be null, or
            // the !! throws.
            return if (rounds!!.get(index)!=null) rounds.get(index)?.name else ""
        }

        override fun getItemsCount(): Int {
            // A null list counts as zero items.
            return rounds?.size?:0
        }
    }
}
