/*
 * A TextView whose text size is pinned, in pixels, to the textSizeF attribute and reapplied after
 * every setText. Its style is switched through TrademarkStyler depending on whether the text
 * contains ®.
 */
package com.example.base_module.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.example.base_module.R
import v2.TrademarkStyler

/**
 * desc 文字中含有®时使用对应的样式，否则使用默认样式；文字大小固定为textSizeF属性的值（默认24）
 */
open class IconFontTextView @JvmOverloads constructor(
    context: Context?, val attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context!!, attrs, defStyleAttr) {

    private var mTextSize: Float = 0f

    init {
        init()
    }

    @SuppressLint("CustomViewStyleable")
    private fun init() {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontText)
        // getDimension converts the attribute to pixels, matching the COMPLEX_UNIT_PX unit used
        // below. A missing attribute gives 24f, and a negative value is reset to 24f.
        mTextSize = ta.getDimension(R.styleable.IconFontText_textSizeF, 24f)

        if (mTextSize < 0) {
            mTextSize = 24f
        }
        //必须回收否则可能会影响后续的属性值
        ta.recycle()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
    }


    override fun getTextSize(): Float {
        super.getTextSize().let {
            // Falls back to the stored size when the superclass reports zero or less.
            return if (it <= 0) mTextSize else it
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        var newText = text
        if (text.let { it?.contains("®") == true }) {
            TrademarkStyler.styler.applyTrademarkStyle(this)
        } else {
            TrademarkStyler.styler.applyDefaultStyle(this)
        }
        super.setText(newText, type)
        // Keeps the size at mTextSize after every setText, regardless of the styler call above.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
    }
}
