/*
 * Holds one text view and fills it through EmojiManager.
 */
package com.ralvador.news.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvador.module.news.R
import com.ralvador.news.emoji.EmojiManager

class TipsHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    var valueView: TextView = rootView.findViewById(R.id.tv_value)

    fun bindText(value: String?) {
        // A null value is shown as empty text.
        EmojiManager.getInstance().setEmojiText(valueView, value ?: "")
    }

}
