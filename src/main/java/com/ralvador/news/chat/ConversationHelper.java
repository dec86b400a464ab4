package com.ralvador.news.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One screen's membership of one chat room, as peer peerId. The IM service is not part of this
 * build, so rooms live in this process: what is sent to a room is its history. As with the IM
 * service, the sender gets no copy of its own message (its screen shows it itself); a MessageEvent
 * on EventBus is how a message of another member reaches the screens. Callbacks run on the main
 * thread until close().
 */
public class ConversationHelper {

    /** History pages hold this many messages. */
    public static final int PAGE_SIZE = 20;

    private static final Map<String, List<AVIMMessage>> ROOMS = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String chatRoomId;
    private final String peerId;
    private ConversationCallback callback;
    private boolean joined;

    public ConversationHelper(Context context, ConversationCallback callback, String chatRoomId, String peerId) {
        this.callback = callback;
        this.chatRoomId = chatRoomId;
        this.peerId = peerId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ConversationCallback cb = ConversationHelper.this.callback;
                if (cb == null) {
                    return;
                }
                if (TextUtils.isEmpty(ConversationHelper.this.chatRoomId)) {
                    cb.onInitFailed();
                    return;
                }
                joined = true;
                cb.onInitSuccess();
            }
        });
    }

    private static List<AVIMMessage> room(String id) {
        List<AVIMMessage> list = ROOMS.get(id);
        if (list == null) {
            list = new ArrayList<>();
            ROOMS.put(id, list);
        }
        return list;
    }

    /** Answers onQuery with the (at most PAGE_SIZE) newest messages sent at or before timestamp, oldest first. */
    public void loadHistory(long timestamp) {
        final List<AVIMMessage> page = new ArrayList<>();
        if (joined) {
            synchronized (ROOMS) {
                for (AVIMMessage message : room(chatRoomId)) {
                    if (message.getTimestamp() <= timestamp) {
                        page.add(message);
                    }
                }
            }
        }
        final List<AVIMMessage> result = page.size() > PAGE_SIZE ? new ArrayList<>(page.subList(page.size() - PAGE_SIZE, page.size())) : page;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onQuery(result, null);
                }
            }
        });
    }

    /** Sends to the room: kept in its history, not handed back to the sender. */
    public void send(final AVIMMessage message) {
        final boolean sent = joined && message != null;
        if (sent) {
            if (message.getTimestamp() == 0) {
                message.setTimestamp(System.currentTimeMillis());
            }
            if (message.getFrom() == null) {
                message.setFrom(peerId);
            }
            synchronized (ROOMS) {
                room(chatRoomId).add(message);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    if (sent) {
                        callback.onSendSuccess(message);
                    } else {
                        callback.onSendFailed(message);
                    }
                }
            }
        });
    }

    /** Leaves the room: no callback runs afterwards. */
    public void close() {
        joined = false;
        callback = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** A message that reached a room; chatRoomId and conversationId both name the room. */
    public static class MessageEvent {
        public AVIMMessage message;
        public String chatRoomId;
        public String conversationId;

        public MessageEvent(AVIMMessage message, String chatRoomId) {
            this.message = message;
            this.chatRoomId = chatRoomId;
            this.conversationId = chatRoomId;
        }
    }

    /** The connection's state: 0 connected again, anything else lost. */
    public static class StateEvent {
        public int code;

        public StateEvent(int code) {
            this.code = code;
        }
    }
}
