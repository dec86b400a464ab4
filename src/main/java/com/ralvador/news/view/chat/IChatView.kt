/*
 * Contract for chat views: bind a message and accept a listener.
 */
package com.ralvador.news.view.chat

import com.ralvador.news.model.MessageModel

interface IChatView {
    fun setupView(model: MessageModel?)
    fun setChatViewListener(listener: IChatViewListener?)
}
