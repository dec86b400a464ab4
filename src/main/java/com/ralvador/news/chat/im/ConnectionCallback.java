package com.ralvador.news.chat.im;

/** State changes of a chat room connection. */
public interface ConnectionCallback {

    void onConnectionResume(ConnectionStatus connection);

    void onConnectionPaused(ConnectionStatus connection);

    void onConnectionSuccess();

    void onConnectionFail();
}
