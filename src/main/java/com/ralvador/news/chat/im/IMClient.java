package com.ralvador.news.chat.im;

import com.ralvador.news.model.MessageModel;

/** A screen's client of one chat room: connects, sends, and pauses or closes with the screen. */
public interface IMClient {

    void connect(IMClientCallback clientCallback, QueryPollingCallback queryCallback);

    void setMessageCallback(ChatMessageListener messageCallback);

    void sendMessage(MessageModel message, SendCallback<MessageModel> callback);

    /** Opens the room again and reads its history anew; a given callback replaces the connection callback. */
    void reset(IMClientCallback clientCallback);

    void pause();

    void close();
}
