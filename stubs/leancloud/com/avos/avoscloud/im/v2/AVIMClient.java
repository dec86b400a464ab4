// Stand-in for the LeanCloud IM SDK's client (an IM service, not served): connects nowhere.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.util.HashMap;
import java.util.Map;

public class AVIMClient {

    private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
    private static AVIMClientEventHandler eventHandler;

    private final String clientId;
    private final Map<String, AVIMConversation> conversations = new HashMap<>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static void setMessageQueryCacheEnable(boolean enable) {
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = CLIENTS.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            CLIENTS.put(clientId, client);
        }
        return client;
    }

    public static void setClientEventHandler(AVIMClientEventHandler handler) {
        eventHandler = handler;
    }

    /** There is no IM service to log in to: opening always fails. */
    public void open(AVIMClientCallback callback) {
        callback.done(this, new AVIMException("IM service not available", 0));
    }

    public void close(AVIMClientCallback callback) {
        callback.done(this, null);
    }

    /** The conversation of that id, kept in memory. */
    public AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(conversationId, clientId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }
}
