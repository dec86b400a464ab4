/*
 * Callback that receives each message entity along with its action string.
 */
package com.ralvador.library.socket;

public interface MessageCallback {
    void onMessage(String action, MessageEntity entity);
}
