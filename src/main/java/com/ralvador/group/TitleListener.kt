/*
 * Switches the toolbar group's background between R.color.title and transparent as
 * FloatingTextView reports the title shown or hidden. Padding and button callbacks do nothing.
 */
package com.ralvador.group

import android.support.design.widget.FloatingTextView
import android.view.ViewGroup

class TitleListener(private val group: ViewGroup, private val activity: PKEndActivity) : FloatingTextView.FloatingTextViewListener {
    override fun onTitleVisibleChanged(show: Boolean) {
        if (show) {
            group.setBackgroundColor(activity.resources.getColor(R.color.title))
        } else {
            group.setBackgroundColor(activity.resources.getColor(R.color.transparent))
        }
    }



    override fun onPaddingChanged(padding: Int) {}

    override fun onButtonVisibleChanged(show: Boolean) {

    }
}
