/*
 * Base for LinearLayout views that show content for a shared picture; the constructors pass
 * straight to LinearLayout, and each subclass fills itself from a NewsDescModel.
 */
package com.ralvador.news.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.ralvador.news.model.NewsDescModel

/**
 * sharePic的view基类 ContentView
 */
abstract class BaseSharePicContentView : LinearLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract fun setData(newsDescModel: NewsDescModel?)
}
