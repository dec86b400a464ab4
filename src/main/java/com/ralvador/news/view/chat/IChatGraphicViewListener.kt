/*
 * Callback for taps on an image in a chat message, given its URL.
 */
package com.ralvador.news.view.chat

import android.view.View

interface IChatGraphicViewListener {
    fun onImageClicked(view: View?, url: String?)
}
