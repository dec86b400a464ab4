package com.ralvador.news.chat.im;

/** State changes of an {@link IMClient}'s connection and session. */
public interface IMClientCallback {

    void onConnectionSuccess();

    void onConnectionFail();

    void onConnectionPaused(IMClient client);

    void onConnectionResume(IMClient client);

    void onSessionClosed();

    void onSessionPaused();

    void onSessionResume();
}
