package com.ralvador.news.chat.im;

import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;

/** Messages other members post to the chat room while it is connected. */
public interface MessageCallback {

    void onMessageReceived(MessageModel message);

    void onGiftMessageReceived(AVIMGiftMessage message);

    void onSystemMessageReceived(AVIMSystemMessage message);
}
