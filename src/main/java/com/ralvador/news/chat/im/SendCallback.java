package com.ralvador.news.chat.im;

/** The outcome of sending one message. */
public interface SendCallback<T> {

    void onSendSuccess(T message);

    void onSendFail(T message);
}
