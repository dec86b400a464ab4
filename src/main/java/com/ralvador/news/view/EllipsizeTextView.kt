/*
 * An AppCompatTextView with no added behaviour; both constructors force-unwrap the context, so a
 * null context throws.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class EllipsizeTextView : AppCompatTextView {

    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
}
