package com.ralvador.news.text

import android.text.SpannableString
import android.text.util.Linkify
import android.widget.TextView

/** Makes the web links in a shown text tappable (opened by the system's link handling). */
class TextSpanProcessor {

    /** Sets the text again with its web links as link spans; spans it already has stay. */
    fun process(view: TextView?, text: CharSequence?) {
        view ?: return
        if (text.isNullOrEmpty()) return
        val spannable = SpannableString(text)
        if (Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            view.text = spannable
        }
    }

    companion object {
        private val INSTANCE = TextSpanProcessor()

        fun getInstance(): TextSpanProcessor = INSTANCE
    }
}
