package com.ralvador.news.preload

import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.ralvador.core.AppContextHolder
import com.ralvador.news.db.DatabaseHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads the downloaded and built-in emoji (alias -> picture file) from the local emoji table once, so that
 * texts can show their [alias] codes as pictures without reading the table on every bind.
 */
class DataPreloader {

    private val emojiFiles = ConcurrentHashMap<String, String>()

    @Volatile
    private var loaded = false

    fun getInstance(): DataPreloader = this

    /** Reads the emoji table on a background thread; later calls read it again. */
    fun preload() {
        Thread({ load() }, "DataPreloader").start()
    }

    fun start() = preload()

    private fun load() {
        val context = AppContextHolder.getContext()
        val list = DatabaseHelper.queryAllEmojiList(context).orEmpty() + DatabaseHelper.queryEmojiListByPackageId(context, -1000).orEmpty()
        for (emoji in list) {
            val alias = emoji.alias
            val file = emoji.filename
            if (!alias.isNullOrEmpty() && !file.isNullOrEmpty()) {
                emojiFiles[alias] = file
            }
        }
        loaded = true
    }

    /** The downloaded picture file of the emoji whose alias is [alias], or null. */
    fun getLocalPath(alias: String?): String? = if (alias == null) null else emojiFiles[alias]

    /** The text with each known [alias] code replaced by its emoji picture, sized to the text. */
    fun withEmoji(view: TextView, text: CharSequence?): CharSequence? {
        if (text.isNullOrEmpty() || emojiFiles.isEmpty()) {
            return text
        }
        val builder = SpannableStringBuilder(text)
        val size = view.textSize.toInt().coerceAtLeast(1)
        val matcher = EMOJI_CODE.toPattern().matcher(text)
        while (matcher.find()) {
            val file = emojiFiles[matcher.group()] ?: continue
            val bitmap = BitmapFactory.decodeFile(file) ?: continue
            val drawable = android.graphics.drawable.BitmapDrawable(view.resources, bitmap)
            drawable.setBounds(0, 0, size, size)
            builder.setSpan(ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /** Sets a text that may hold emoji codes. */
    object Holder {
        @JvmStatic
        fun getInstance(): Holder = this

        fun setText(view: TextView?, text: CharSequence?) {
            view ?: return
            view.text = instance.withEmoji(view, text)
        }
    }

    /** Sets a comment's content that may hold emoji codes. */
    object ContentBinder {
        @JvmStatic
        fun getInstance(): ContentBinder = this

        fun setContent(view: TextView?, content: String?) {
            Holder.setText(view, content)
        }
    }

    companion object {
        private val EMOJI_CODE = Regex("\\[[^\\[\\]]{1,16}]")

        @JvmField
        val instance = DataPreloader()

        fun getInstance(): DataPreloader = instance
    }
}
