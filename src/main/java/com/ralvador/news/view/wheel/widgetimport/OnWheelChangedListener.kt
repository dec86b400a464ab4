package com.ralvador.news.view.wheel.widgetimport

import com.ralvador.news.view.wheel.widget.WheelView

/**
 * WheelView的值变化监听器。
 *
 */
interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel the WheelView whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int)
}
