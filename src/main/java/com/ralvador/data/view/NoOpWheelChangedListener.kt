/*
 * A wheel change listener whose onChanged does nothing; it can only be constructed inside its
 * module.
 */
package com.ralvador.data.view

import com.ralvador.news.view.wheel.widget.WheelView
import com.ralvador.news.view.wheel.widgetimport.OnWheelChangedListener

class NoOpWheelChangedListener internal constructor() : OnWheelChangedListener {
    override fun onChanged(wheel: WheelView?, oldValue: Int, newValue: Int) {}
}
