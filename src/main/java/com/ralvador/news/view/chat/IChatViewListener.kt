/*
 * Adds callbacks for taps on a message's avatar and content to the image callback.
 * BaseChatViewListeer implements every callback as a no-op, so subclasses override only those they
 * need.
 */
package com.ralvador.news.view.chat

import android.view.View
import com.ralvador.news.model.MessageModel

interface IChatViewListener : IChatGraphicViewListener {
    fun onHeadClicked(view: View?, model: MessageModel?)
    fun onContentClicked(view: View?, model: MessageModel?)

    class BaseChatViewListeer : IChatViewListener {
        override fun onImageClicked(view: View?, url: String?) {

        }
        override fun onContentClicked(view: View?, model: MessageModel?) {

        }

        override fun onHeadClicked(view: View?, model: MessageModel?) {

        }
    }
}
