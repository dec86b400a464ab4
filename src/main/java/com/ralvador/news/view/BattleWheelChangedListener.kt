/*
 * Wheel-change listener that ignores every change; BattleDialog registers it on its wheel.
 */
package com.ralvador.news.view

import com.ralvador.news.view.wheel.widget.WheelView
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener

internal class BattleWheelChangedListener : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {}
}
