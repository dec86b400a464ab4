/*
 * A rounded, semi-transparent label showing "Skip N" text, with a helper that wraps it in a
 * full-width transparent FrameLayout aligned to the end edge. The init block builds the background
 * and sets the initial text from 5000 ms. Callers can change the text later through updateText.
 */
package com.cylelin.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import java.util.Locale

class RadiusTextView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {


    init {
        // 设置背景颜色
        val backgroundColor = Color.parseColor("#40000000")

        // 创建 GradientDrawable
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(backgroundColor) // 设置背景颜色
        // This radius and the stroke, padding and margin values are raw pixels, not dp, so the
        // apparent size varies with screen density.
        gradientDrawable.cornerRadius = 20f // 设置圆角半径
        gradientDrawable.setStroke(1, Color.GRAY) // 设置边框颜色

        // 设置 TextView 的背景为 GradientDrawable
        background = gradientDrawable
        setTextColor(Color.WHITE)
        // 设置文本内边距，确保文字与边框保持一定距离
        setPadding(20, 10, 20, 10)

        // 5000 ms shows as 5 because updateText divides by 1000.
        updateText(5000)
    }

    /**
     * Adds this view as a child, so call it at most once per view. A second call would throw
     * because the view already has a parent.
     */
    fun getFrameLayout():ViewGroup{
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // 设置margin和gravity
        layoutParams.setMargins(40, 40, 40, 40)
        // END places the label at the right in left-to-right layouts and at the left in
        // right-to-left layouts.
        layoutParams.gravity = Gravity.END

        val frameLayout = FrameLayout(context)
        frameLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        frameLayout.setBackgroundColor(Color.TRANSPARENT)
        frameLayout.addView(this,layoutParams)
        return frameLayout
    }

    fun updateText(time: Long) {
        // The language is chosen by the default locale's country code. Integer division truncates,
        // so 4999 ms shows 4.
        val country = Locale.getDefault().country
        if (country.contains("CN")) {
            text = " 跳过 ${time / 1000} "
        } else {
            text = " Skip ${time / 1000} "
        }
    }

}
