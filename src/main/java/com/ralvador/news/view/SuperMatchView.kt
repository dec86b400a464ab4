/*
 * A ConstraintLayout that adds only two constructors; a null context throws through the non-null
 * assertion.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class SuperMatchView : ConstraintLayout {
    constructor(context: Context?) : super(context!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

}
