/*
 * A TextView that picks one of two asset font files according to the isBold flag and loads the
 * typeface again on each setText. setBold only changes the flag, so the new face appears on the
 * next setText.
 */
package com.example.base_module.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.example.base_module.R

/**
 * desc 根据isBold在两种字库文件之间切换字体的TextView，每次setText时设置字体
 */
open class MatchFontTextView @JvmOverloads constructor(
    context: Context?, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context!!, attrs, defStyleAttr) {


    private var isBold = false

    init {
        init()
    }

    @SuppressLint("CustomViewStyleable")
    private fun init() {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MatchFontText)

        //是否使用粗体字库
        isBold = ta.getBoolean(R.styleable.MatchFontText_isBold, false)

        //必须回收否则可能会影响后续的属性值
        ta.recycle()

        if (isBold) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/d_exp_bold.ttf")
        }
    }

    open fun setBold(isBold: Boolean) {
        this.isBold = isBold
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Both font files must be present in assets/fonts, because createFromAsset throws when an
        // asset is missing. The face is chosen from the current isBold on every call.
        val tf = if (isBold) {
            Typeface.createFromAsset(context.assets, "fonts/d_exp_bold.ttf")
        } else {
            Typeface.createFromAsset(context.assets, "fonts/fonts_free_net_exp.ttf")
        }
        typeface = tf
        super.setText(text, type)
    }
}
