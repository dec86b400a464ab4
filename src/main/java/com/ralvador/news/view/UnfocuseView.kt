/*
 * A RelativeLayout whose hasFocusable always returns false, whatever its children are; all three
 * constructors simply forward to RelativeLayout.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

open class UnfocuseView : RelativeLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun hasFocusable(): Boolean {
        return false
    }
}
