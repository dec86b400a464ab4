package com.ralvador.news.chat.im;

import com.ralvador.library.im.sdk.ImSdkConfig;
import com.ralvador.news.model.MessageModel;

/**
 * An open connection to one chat room: sends, queries the history and closes.
 */
public interface ConnectionStatus {

    void connect(ConnectionCallback connectionCallback, QueryCallback queryCallback, ImSdkConfig config);

    void send(MessageModel message, SendCallback<MessageModel> callback);

    void query(QueryCallback callback);

    void setMessageCallback(MessageCallback callback);

    void disconnect();

    void destroy();
}
