/*
 * Shows a bottom-anchored dialog, stretched to the screen width, where the user scrolls a wheel
 * over a list of models and confirms one. onCreate inflates the layout, wires both buttons to
 * onClick, gives the wheel an adapter over the same list, and then posts a move to the first
 * non-null entry. On confirm, the model at the wheel's current index goes to the subclass's
 * onConfirm, while cancel only closes the dialog.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.ralvador.core.prompt.BaseDialog
import com.ralvador.news.model.BattleFormationModel
import com.ralvador.news.view.wheel.adapters.AbstractWheelTextAdapter
import com.ralvador.news.view.wheel.widget.WheelView
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener
import com.alvoro.core.StringUtils
import com.renvato.core.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Bottom dialog that lets the user pick one of the given entries on a wheel.
 */
@NBSInstrumented
abstract class BattleDialog protected constructor(context: Context?, private val data: List<BattleFormationModel?>, private val mIsFormation: Boolean) : BaseDialog(context), View.OnClickListener {
    private var mWheelView: WheelView? = null
    private val onWheelChangedListener: OnWheelChangedListener = BattleWheelChangedListener()

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v)
        if (v.id == R.id.confirm) {
            cancel()
            // An absent wheel maps to index -1, and getOrNull returns null for that or for any
            // index outside the list (for example index 5 of a three-item list), so onConfirm is
            // then not called.
            val model = data.getOrNull(mWheelView?.currentItem ?: -1)
            model?.let { onConfirm(it) }
            cancel()
        } else if (v.id == R.id.cancel) {
            cancel()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_data_schedule_choose)
        // Without a window the rest of the setup is skipped, so the wheel and the buttons stay
        // unwired.
        if (window == null) {
            return
        }
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.popup_anim_style)
        mWheelView = findViewById(R.id.wheel)
        findViewById<View>(R.id.cancel).setOnClickListener(this)
        findViewById<View>(R.id.confirm).setOnClickListener(this)
        val adapter = ProvinceAdapter(getContext(), data)
        mWheelView?.viewAdapter = adapter
        mWheelView?.visibleItems = 5 // Number of visible items
        mWheelView?.addChangingListener(onWheelChangedListener)
        val attributes = window?.attributes
        attributes?.width = StringUtils.instance.getScreenWidth()
        window?.attributes = attributes
        // Posting defers the selection until the wheel has taken its adapter; for data [null, A,
        // B] it selects index 1, and if every entry is null the wheel keeps its default position.
        mWheelView?.post {
            val size = data.size
            for (i in 0 until size) {
                if (data[i] != null) {
                    mWheelView?.currentItem = i
                    break
                }
            }
        }
    }

    abstract fun onConfirm(model: BattleFormationModel?)

    inner class ProvinceAdapter(context: Context, private val data: List<BattleFormationModel?>?) : AbstractWheelTextAdapter(context, R.layout.item_location_wheel) {
        // The label is the entry's type, and a null entry gets an empty string.
        override fun getItemText(index: Int): CharSequence? {
            if (mIsFormation) {
                if (data!![index] != null) {
                    val formation = data[index]
                    return formation?.type
                }
            } else {
                if (data!![index] != null) {
                    val formation = data[index]
                    return formation?.type
                }
            }
            return ""
        }

        override fun getItemsCount(): Int {
            // A null list counts as zero items.
            return data?.size ?: 0
        }
    }

    /**
     * The change is posted to the wheel, so a call made before onCreate finds no wheel and is
     * dropped.
     */
    fun setCurrentItem(index: Int) {
        mWheelView?.post { mWheelView?.currentItem = index }
    }

}
