/*
 * Subclass of BasePkView that only forwards the one- and two-argument view constructors.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet

class BattleArrayView : BasePkView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
}
