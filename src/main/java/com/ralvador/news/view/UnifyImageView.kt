/*
 * A Fresco SimpleDraweeView in which every constructor calls initDarkTheme, which turns off forced
 * dark for the view. It also keeps its drawable marked visible whenever the view's aggregated
 * visibility changes.
 */
package com.ralvador.news.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

open class UnifyImageView : SimpleDraweeView {

    constructor(context: Context?) : super(context) {
        initDarkTheme()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initDarkTheme()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initDarkTheme()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initDarkTheme()
    }

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy) {
        initDarkTheme()
    }

    private fun initDarkTheme() {
        // isForceDarkAllowed exists only from Android 10 (API 29), so older versions skip the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (drawable != null) {
            // Marks the drawable visible even when isVisible is false. The false argument asks the
            // drawable not to restart any animation.
            drawable.setVisible(true, false)
        }
    }
}
