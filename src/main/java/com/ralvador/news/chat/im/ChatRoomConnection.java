/*
 * Keeps each room's messages in a static map keyed by room id, shared by every connection, and
 * lets a connection add to and read its room once connect has run. Every result is posted to the
 * main thread through a handler owned by this connection. The connected flag, set by connect and
 * cleared by disconnect or destroy, decides whether sends and queries succeed.
 */
package com.ralvador.news.chat.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralvador.library.im.sdk.ImSdkConfig;
import com.ralvador.news.model.MessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The connection of one screen to one chat room, as peer peerId. The IM service is not part of
 * this build, so the room lives in this process: what is sent to a room is its history, and every
 * connection to the same room id reads it. Callbacks arrive on the main thread.
 */
public class ChatRoomConnection implements ConnectionStatus {

    /**
     * Guarded by its own monitor; history() and its callers both lock it, which is allowed because
     * Java monitors are reentrant.
     */
    private static final Map<String, List<MessageModel>> ROOMS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String roomId;
    private final String peerId;
    private final int uid;
    private final String sourceType;
    private MessageCallback messageCallback;
    private boolean connected;

    public ChatRoomConnection(Context context, String roomId, String peerId, int uid, String sourceType) {
        this.roomId = roomId;
        this.peerId = peerId;
        this.uid = uid;
        this.sourceType = sourceType;
    }

    private static List<MessageModel> history(String roomId) {
        synchronized (ROOMS) {
            List<MessageModel> list = ROOMS.get(roomId);
            if (list == null) {
                list = new ArrayList<>();
                ROOMS.put(roomId, list);
            }
            return list;
        }
    }

    /** Opens the room, then answers the history query when one is given. */
    @Override
    public void connect(final ConnectionCallback connectionCallback, final QueryCallback queryCallback, ImSdkConfig config) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only null fails here; an empty room id opens a room like any other.
                if (roomId == null) {
                    if (connectionCallback != null) {
                        connectionCallback.onConnectionFail();
                    }
                    return;
                }
                connected = true;
                if (connectionCallback != null) {
                    connectionCallback.onConnectionSuccess();
                }
                // The query is made after connected is set, so its posted answer arrives after
                // onConnectionSuccess.
                query(queryCallback);
            }
        });
    }

    @Override
    public void setMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    @Override
    public void query(final QueryCallback callback) {
        if (callback == null) {
            return;
        }
        final List<MessageModel> messages;
        synchronized (ROOMS) {
            // Copied under the lock so later sends do not change the list handed back: with three
            // messages kept, a send made right after this call still yields three.
            messages = new ArrayList<>(history(roomId));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // connected is read when the post runs, so a disconnect made in between turns the
                // answer into a failure.
                if (connected) {
                    callback.onQuerySuccess(messages);
                } else {
                    callback.onQueryFail();
                }
            }
        });
    }

    @Override
    public void send(final MessageModel message, final SendCallback<MessageModel> callback) {
        final boolean sent = connected && message != null;
        if (sent) {
            // The caller's own object is stamped with this peer and stored, so later changes to it
            // show in the room's history.
            message.setPeerId(peerId);
            synchronized (ROOMS) {
                history(roomId).add(message);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (sent) {
                    callback.onSendSuccess(message);
                } else {
                    callback.onSendFail(message);
                }
            }
        });
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public void destroy() {
        connected = false;
        messageCallback = null;
        // Clears only this instance's handler, so pending posts of other connections still run.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
