package com.ralvador.news.chat.im;

/** The outcome of sending one message through an {@link IMClient}. */
public interface MessageSendCallback<T> {

    void onSendSucceeded(T message);

    void onSendFailed(T message);
}
