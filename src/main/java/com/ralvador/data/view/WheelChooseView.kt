/*
 * Shows a wheel picker panel with confirm and cancel buttons that slides down from above when
 * shown and slides back up before it hides. After inflation, onFinishInflate finds the wheel and
 * wires both buttons. Callers fill the wheel through setAdapter and setCurrentItem, and they get
 * the result through the listener passed to setWheelChooseViewListener. Each button first reports
 * to the listener and then sets visibility to GONE, which goes through the overridden
 * setVisibility, so the hide is animated.
 */
package com.ralvador.data.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralvador.data.R
import com.ralvador.news.view.wheel.adapters.WheelViewAdapter
import com.ralvador.news.view.wheel.widget.WheelView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@NBSInstrumented
class WheelChooseView : ConstraintLayout {
    // 下拉框事件监听
    private var mWheelChooseViewListener: WheelChooseListener? = null

    // 下拉框
    private var mWheelView: WheelView? = null

    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {}

    /**
     * The ids looked up here must be in this view's own inflated layout. Until this runs the wheel
     * is null, so setAdapter and setCurrentItem do nothing when called earlier.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()


        mWheelView = findViewById(R.id.season_choose)

        // 确定
        findViewById<View>(R.id.confirm).setOnClickListener { v: View ->
            NBSActionInstrumentation.onClickEventEnter(v)
            // Reports the wheel's current index, or 0 when no wheel was found, before the panel
            // starts to hide.
            if (mWheelChooseViewListener != null) mWheelChooseViewListener?.onItemSelected(
                mWheelView?.currentItem ?: 0
            )
            visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 取消
        findViewById<View>(R.id.cancel).setOnClickListener { v: View ->
            NBSActionInstrumentation.onClickEventEnter(v)
            if (mWheelChooseViewListener != null) mWheelChooseViewListener?.onCancel()
            visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 设置adapter
     */
    fun setAdapter(adapter: WheelViewAdapter?) {
        mWheelView?.setViewAdapter(adapter)
    }

    /**
     * 设置当前选中item
     */
    fun setCurrentItem(currentSeasonPosition: Int) {
        mWheelView?.currentItem = currentSeasonPosition
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, slides the panel up by its own height and
     * ends in GONE rather than the requested state.
     */
    override fun setVisibility(visibility: Int) {
        clearAnimation()

        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility)

            // The panel starts one full height above its resting place: a 600 px panel begins at
            // translationY -600 and reaches 0 in 200 ms. Before the first layout the height is 0,
            // so no slide is seen.
            translationY = -height.toFloat()
            // Clears the hide listener left on the view's reused animator; otherwise this show
            // animation would end by setting GONE.
            animate().translationY(0f).setDuration(200).setListener(null)

        } else {
            animate().translationY(-(height).toFloat()).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    // Calls the parent implementation directly, because this class's own
                    // setVisibility would start another slide-up instead of hiding.
                    super@WheelChooseView.setVisibility(View.GONE)
                }
            })
        }
    }

    /**
     * 下拉框选择项监听
     */
    interface WheelChooseListener {
        /**
         * 选中监听
         * @param index 当前选中的
         */
        fun onItemSelected(index: Int)

        /**
         * 取消
         */
        fun onCancel()
    }

    /**
     * 设置下拉框监听
     * @param wheelChooseViewListener 下拉框的监听
     */
    fun setWheelChooseViewListener(wheelChooseViewListener: WheelChooseListener?) {
        // With a null listener both buttons still hide the panel but report nothing.
        this.mWheelChooseViewListener = wheelChooseViewListener
    }
}
