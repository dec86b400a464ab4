package com.ralvador.news.emoji

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.ralvador.news.preload.DataPreloader
import com.ralvador.news.util.ApiConfig

/**
 * Shows texts whose emoji codes are drawn as the downloaded emoji pictures.
 */
class EmojiManager {

    /** Sets [text] on [view], its known emoji codes shown as pictures. */
    fun setEmojiText(view: TextView?, text: CharSequence?) {
        DataPreloader.Holder.setText(view, text)
    }

    /** Whether [text] holds fewer emoji codes than one message may carry, so one more may be added. */
    fun isWithinLimit(text: String?): Boolean =
        EMOJI_CODE.findAll(text ?: "").count() < ApiConfig.AppConstant.maxExpressionTotal

    /** [text] with each downloaded emoji code drawn as its picture, [size] px square. */
    fun formatText(text: String?, size: Int): CharSequence {
        val builder = SpannableStringBuilder(text ?: "")
        for (match in EMOJI_CODE.findAll(text ?: "")) {
            val file = DataPreloader.instance.getLocalPath(match.value) ?: continue
            val bitmap = BitmapFactory.decodeFile(file) ?: continue
            val drawable = BitmapDrawable(Resources.getSystem(), bitmap)
            drawable.setBounds(0, 0, size, size)
            builder.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    companion object {
        private val EMOJI_CODE = Regex("\\[[^\\[\\]]{1,16}]")

        @JvmField
        val instance = EmojiManager()

        @JvmStatic
        fun getInstance(): EmojiManager = instance
    }
}
