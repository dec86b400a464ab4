package com.ralvador.mall.chat;

/**
 * The customer-service chat session of the mall.
 */
public class MallSessionManager {

    /**
     * Ends the chat session. The customer-service SDK is a stand-in that keeps no session, so
     * there is nothing to free.
     */
    public static void release() {
    }
}
