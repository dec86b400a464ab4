/*
 * Inflates the shared bottom layout into this RelativeLayout from every constructor and keeps a
 * reference to its parent_layout child, whose background setData recolours.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

class ShareBottomView : RelativeLayout {

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private var parent_layout: RelativeLayout? = null

    private fun initView() {
        val view = View.inflate(context, com.renvato.core.R.layout.view_share_bottom, this)
        // If the inflated layout has no view with this id, the field stays null and setData does
        // nothing.
        parent_layout = view.findViewById(com.renvato.core.R.id.parent_layout)
    }

    fun setData(color: Int) {
        parent_layout?.setBackgroundColor(color)
    }

}
