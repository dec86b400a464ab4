/*
 * Wraps one ChatRoomConnection at a time and forwards its events: connection state to
 * clientCallback, messages, gifts and system notices to messageCallback. Each connect or reset
 * destroys the previous connection and builds a fresh one. Callbacks are read when each event
 * arrives, so setMessageCallback works before or after connect, and the query callback kept from
 * connect is reused by reset.
 */
package com.ralvador.news.chat.im;

import android.content.Context;

import com.ralvador.library.im.sdk.ImSdkConfig;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.MessageModel;

/** An {@link IMClient} on the app's {@link ChatRoomConnection} to one room, as peer peerId. */
public class ChatIMClient implements IMClient {

    private final Context context;
    private final String roomId;
    private final String peerId;
    /**
     * uid and sourceType are only handed on to each new connection.
     */
    private final int uid;
    private final String sourceType;
    private ChatRoomConnection connection;
    private IMClientCallback clientCallback;
    private QueryPollingCallback queryCallback;
    private ChatMessageListener messageCallback;

    public ChatIMClient(Context context, String roomId, String peerId, int uid, String sourceType) {
        this.context = context;
        this.roomId = roomId;
        this.peerId = peerId;
        this.uid = uid;
        this.sourceType = sourceType;
    }

    @Override
    public void connect(IMClientCallback clientCallback, QueryPollingCallback queryCallback) {
        this.clientCallback = clientCallback;
        this.queryCallback = queryCallback;
        // Destroying first keeps a single connection live; results it had posted but not yet
        // delivered are discarded.
        if (connection != null) {
            connection.destroy();
        }
        connection = new ChatRoomConnection(context, roomId, peerId, uid, sourceType);
        connection.setMessageCallback(new MessageCallback() {
            @Override
            public void onMessageReceived(MessageModel message) {
                if (messageCallback != null) {
                    messageCallback.onMessage(message);
                }
            }

            @Override
            public void onGiftMessageReceived(AVIMGiftMessage message) {
                if (messageCallback != null) {
                    messageCallback.onGiftMessage(message);
                }
            }

            @Override
            public void onSystemMessageReceived(AVIMSystemMessage message) {
                if (messageCallback != null) {
                    messageCallback.onSystemMessage(message);
                }
            }
        });
        // Resume and pause pass this client, not the connection, so listeners see the IMClient
        // they hold.
        connection.connect(new ConnectionCallback() {
            @Override
            public void onConnectionResume(ConnectionStatus status) {
                if (ChatIMClient.this.clientCallback != null) {
                    ChatIMClient.this.clientCallback.onConnectionResume(ChatIMClient.this);
                }
            }

            @Override
            public void onConnectionPaused(ConnectionStatus status) {
                if (ChatIMClient.this.clientCallback != null) {
                    ChatIMClient.this.clientCallback.onConnectionPaused(ChatIMClient.this);
                }
            }

            @Override
            public void onConnectionSuccess() {
                if (ChatIMClient.this.clientCallback != null) {
                    ChatIMClient.this.clientCallback.onConnectionSuccess();
                }
            }

            @Override
            public void onConnectionFail() {
                if (ChatIMClient.this.clientCallback != null) {
                    ChatIMClient.this.clientCallback.onConnectionFail();
                }
            }
        }, queryCallback, ImSdkConfig.get(context));
    }

    @Override
    public void setMessageCallback(ChatMessageListener messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void sendMessage(MessageModel message, SendCallback<MessageModel> callback) {
        // Before connect or after close there is no connection, and the failure is reported at
        // once on the caller's thread; otherwise the connection posts the result to the main
        // thread.
        if (connection == null) {
            if (callback != null) {
                callback.onSendFail(message);
            }
            return;
        }
        connection.send(message, callback);
    }

    @Override
    public void reset(IMClientCallback clientCallback) {
        // A null argument keeps the current client callback; the stored query callback makes the
        // new connection query the history again once it opens.
        connect(clientCallback != null ? clientCallback : this.clientCallback, queryCallback);
    }

    @Override
    public void pause() {
        if (connection != null) {
            // Disconnecting only marks the connection closed; it stays in place, so later sends
            // reach it and are reported as failed until reset or connect builds a new one.
            connection.disconnect();
        }
        if (clientCallback != null) {
            clientCallback.onSessionPaused();
        }
    }

    @Override
    public void close() {
        if (connection != null) {
            // Clearing the field makes later sends fail at once; clientCallback is kept, so reset
            // after close reconnects with it.
            connection.destroy();
            connection = null;
        }
        if (clientCallback != null) {
            clientCallback.onSessionClosed();
        }
    }
}
