package com.ralvador.news.emoji

import android.widget.TextView
import com.ralvador.news.preload.DataPreloader

/**
 * Shows texts whose emoji codes are drawn as the downloaded emoji pictures.
 */
class EmojiManager {

    /** Sets [text] on [view], its known emoji codes shown as pictures. */
    fun setEmojiText(view: TextView?, text: CharSequence?) {
        DataPreloader.Holder.setText(view, text)
    }

    companion object {
        @JvmField
        val instance = EmojiManager()

        @JvmStatic
        fun getInstance(): EmojiManager = instance
    }
}
