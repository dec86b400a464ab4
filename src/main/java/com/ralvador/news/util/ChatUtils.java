/*
 * Wraps one chat room connection for a screen. loadRoom picks the room and starts connect, which
 * builds a ChatRoomConnection wired to the connection, query and message callbacks below. Queried
 * history and live messages are filtered by shouldIgnore and kept in one shared messages list,
 * which is handed to ChatCallBack after each change. An atomic connecting flag stops a second
 * connect while one is pending, and every connection event clears it. Each instance registers
 * itself with ChatUtilsManager when built, and release tears the connection down.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralvador.core.AppCore;
import com.ralvador.library.im.sdk.ImSdkConfig;
import com.ralvador.module.news.R;
import com.ralvador.news.chat.im.ChatRoomConnection;
import com.ralvador.news.chat.im.ConnectionCallback;
import com.ralvador.news.chat.im.ConnectionStatus;
import com.ralvador.news.chat.im.MessageCallback;
import com.ralvador.news.chat.im.QueryCallback;
import com.ralvador.news.chat.im.SendCallback;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AVIMGiftMessage;
import com.ralvador.news.model.AVIMSystemMessage;
import com.ralvador.news.model.ChatRoomModel;
import com.ralvador.news.model.ChatRoomStateModel;
import com.ralvador.news.model.MessageModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatUtils {

    Context context;
    ChatCallBack callback;
    ChatRoomModel room;
    ConnectionStatus connection;
    UserEntity user;
    ChatRoomStateModel state;
    /**
     * Ids already taken from query results, stored as strings; cleared on each new connection so
     * new history is not filtered against an earlier room.
     */
    private Set<String> messageIds = new HashSet<String>();
    /**
     * True from the moment a new connection is created until any ConnectionCallback event arrives;
     * connect returns early while it is set.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Passed by reference to ChatCallBack, so listeners see later additions; query history is
     * inserted at the front, sent and received messages at the end.
     */
    private ArrayList<MessageModel> messages = new ArrayList<MessageModel>();
    /**
     * Every handler clears connecting before the alive check, so even when the listener is skipped
     * a later connect is not blocked.
     */
    private ConnectionCallback connectionCallback = new ConnectionCallback() {
        @Override
        public void onConnectionResume(ConnectionStatus c) {
            connecting.set(false);
            if (!checkAlive()) {
                return;
            }
            if (callback != null) {
                callback.onConnectionResume(c);
            }
        }

        @Override
        public void onConnectionPaused(ConnectionStatus c) {
            connecting.set(false);
            if (!checkAlive()) {
                return;
            }
            if (callback != null) {
                callback.onConnectionPaused(c);
            }
        }

        @Override
        public void onConnectionSuccess() {
            connecting.set(false);
            if (!checkAlive()) {
                return;
            }
            if (callback != null) {
                callback.onConnectionSuccess();
                if (room != null) {
                    // The hint depends on login and room flags: a logged-in user in an open room
                    // with speech off and an empty room.message gets chat_disable_now with show
                    // false, while a logged-out user gets an empty hint with show true.
                    final boolean loggedIn = AppUtils.isLogin(context);
                    final String message;
                    if (loggedIn) {
                        if (room.state) {
                            if (room.speech) {
                                message = context.getString(R.string.chat_edit_hint_news);
                            } else if (TextUtils.isEmpty(room.message)) {
                                message = context.getString(R.string.chat_disable_now);
                            } else {
                                message = room.message;
                            }
                        } else {
                            message = context.getString(R.string.match_chat_not_open);
                        }
                    } else {
                        message = "";
                    }
                    Log.i("chatutil", "chatutil suc message:" + message);
                    final boolean enable = room.speech && room.state;
                    // new Handler() binds to the calling thread's Looper, so this event must
                    // arrive on a thread that has one; onHint runs 100 ms later on that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onHint(message, loggedIn ? enable : true);
                        }
                    }, 100);

                }
            }
        }

        @Override
        public void onConnectionFail() {
            connecting.set(false);
            if (!checkAlive()) {
                return;
            }
            if (callback != null) {
                callback.onConnectionFail();
            }
        }

    };
    private QueryCallback queryCallback = new QueryCallback() {

        @Override
        public void onQuerySuccess(List<MessageModel> messages) {
            if (!checkAlive()) {
                return;
            }
            // Duplicates are dropped by messageId, except id 0, which is never recorded and always
            // kept; ids 5, 5, 0, 0 give 5, 0, 0.
            List<MessageModel> temp = new ArrayList<MessageModel>();
            for (MessageModel model : messages) {
                if (model == null) continue;
                if (model.messageId == 0) {
                    temp.add(model);
                } else {
                    if (!ChatUtils.this.messageIds.contains("" + model.messageId)) {
                        ChatUtils.this.messageIds.add("" + model.messageId);
                        temp.add(model);
                    }
                }
            }

            List<MessageModel> models = new ArrayList<MessageModel>();
            for (MessageModel model : temp) {
                model.setChat_type(1);
                if (ChatUtils.this.shouldIgnore(model)) {
                    continue;
                }
                models.add(model);
            }
            // History goes before everything already in the list, and the whole list, not just the
            // new page, is passed on.
            ChatUtils.this.messages.addAll(0, models);
            if (callback != null) {
                callback.onQuerySuccess(ChatUtils.this.messages);
            }
        }

        @Override
        public void onQueryFail() {
            if (!checkAlive()) {
                return;
            }
            if (callback != null) {
                callback.onQueryFail();

            }
        }
    };
    private SendCallback<MessageModel> sendCallback = new SendCallback<MessageModel>() {
        @Override
        public void onSendSuccess(MessageModel message) {
            dispatchSend(message, true);
        }

        @Override
        public void onSendFail(MessageModel message) {
            dispatchSend(message, false);
        }
    };
    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public void onMessageReceived(MessageModel message) {
            // The message is appended only if shouldIgnore allows it, but the listener is told
            // about it either way, along with the current list.
            addMessage(message, false);
            if (callback != null) {
                callback.onMessageReceived(messages, message);
            }
        }

        @Override
        public void onGiftMessageReceived(AVIMGiftMessage message) {

        }

        @Override
        public void onSystemMessageReceived(AVIMSystemMessage message) {

        }

    };

    /**
     * The manager keeps this instance once registered; the context is used for strings, login
     * checks and the alive check.
     */
    public ChatUtils(Context context, ChatRoomStateModel state, ChatCallBack callback) {
        this.context = context;
        this.callback = callback;
        this.state = state;
        ChatUtilsManager.getInstance().register(this);
    }

    /**
     * A null room or missing state stops loading and releases any open connection. isUserLogin is
     * passed as ignoreQuery, so when it is true connect builds a fresh connection instead of
     * replaying cached history.
     */
    public void loadRoom(ChatRoomModel room, boolean isUserLogin) {
        if (room == null || state == null) {
            if (connection != null) {
                this.release();
            }
            return;
        }
        this.room = room;
        this.room.popSelect = 1;
        startLoading(this.room, isUserLogin);
    }

    /**
     * Builds the outgoing message from the current user, or just the text and device uuid when
     * nobody is signed in, and adds it to the list before sending, so it shows even if connection
     * is null and no send result arrives.
     */
    public void sendMessage(final String message, boolean doCache) {
        this.user = AppUtils.getUser(context);//得到user
        MessageModel model;
        if (this.user == null) {
            model = new MessageModel();
            model.message = message;
            model.uuid = AppUtils.getUuid(context);
        } else {
            model = new MessageModel(this.user, message, AppUtils.getUuid(context));
        }
        model.setChat_type(0);
        model.setSendStatus(0);
        // doCache marks the message with emoji type 1.
        if (doCache) {
            model.setEmoji_type("1");
        }

        addMessage(model, true);
        if (connection != null) {
            connection.send(model, sendCallback);
        }
    }

    private void dispatchSend(MessageModel message, final boolean success) {
        if (this.callback != null) {
            this.callback.onSend(message, success);
        }
    }

    /**
     * A null context counts as the owner being gone: the connection is disconnected and dropped,
     * and callers then skip their listener.
     */
    private boolean checkAlive() {
        if (context == null) {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
            return false;
        }
        return true;
    }

    /**
     * Every message gets chat type 1 here. Sent messages skip shouldIgnore and carry the sender's
     * VIP colour, icon and type, or empty strings with no user.
     */
    private void addMessage(MessageModel message, boolean isSend) {
        message.setChat_type(1);
        if (!isSend) {
            if (!shouldIgnore(message)) {
                messages.add(message);
            }
        } else {
            message.setUsername_color(user != null ? user.getVipColor() : "");
            message.setMedal_url(user != null ? user.getVipIcon() : "");
            message.setVipType(user != null ? user.getVipType() : "");
            messages.add(message);
        }
    }

    /**
     * Ignored when its type appears inside state's ignore_types string, a substring match, so type
     * gift is ignored for ignore_types gift,system; also ignored when its lctype is above zero.
     */
    private boolean shouldIgnore(MessageModel message) {
        if (message != null) {
            if (!TextUtils.isEmpty(message.getType()) && state != null && !TextUtils.isEmpty(state.getIgnore_types()) && state.getIgnore_types().contains(message.getType())) {
                return true;
            } else if (message.get_lctype() > 0) {
                return true;
            }
        }
        return false;
    }

    private void startLoading(ChatRoomModel room, boolean ignoreQuery) {
        if (callback != null) {
            callback.onEmptyLoading();
        }
        this.connect(room, ignoreQuery);
    }

    /**
     * With no connection this does nothing, so repeated calls just return.
     */
    public void release() {
        if (connection != null) {
            connection.disconnect();
            connection.destroy();
            connection = null;
        }
    }

    private void connect(ChatRoomModel newInstance, boolean ignoreQuery) {
        // peerId is the username only for a logged-in user in a room with speech on; otherwise
        // state.peer_id, else a fixed fallback. uid is 0 without a user.
        user = AppUtils.getLoginUser();
        String peerId;
        if (user != null && newInstance.speech) {
            peerId = user.getUsername();
        } else if (!TextUtils.isEmpty(state.peer_id)) {
            peerId = state.peer_id;
        } else {
            peerId = "RALVADOR_ANDROID_PEER";
        }

        int uid = user == null ? (int) 0 : (int) user.getId();
        // With ignoreQuery false, an existing connection, cached messages and no connect in
        // progress, the connection is kept: a query runs with no callback and the cached list is
        // replayed to the listener.
        if (!ignoreQuery && connection != null && messages != null && messages.size() > 0 && !connecting.get()) {
            connection.query((QueryCallback) null);
            if (callback != null) {
                callback.onQuerySuccess(messages);
            }
        } else {
            // Otherwise a pending connect wins and this call is dropped; if none is pending, the
            // old connection is released and a new one created.
            if (connecting.get()) {
                return;
            }
            if (callback != null) {
                callback.onHint(context.getString(R.string.chat_connecting), false);
            }
            release();
            connecting.set(true);
            connection = new ChatRoomConnection(
                    AppCore.getApplication(), newInstance.chatroom_id,
                    peerId, uid, newInstance.getSource_type());

            connection.connect(this.connectionCallback, this.queryCallback, ImSdkConfig.get(AppCore.getApplication()));
            connection.setMessageCallback(this.messageCallback);
            // Ids and messages are reset once the new connection is started, so its history builds
            // from an empty list.
            messageIds.clear();
            if (messages != null) {
                messages.clear();
            }
        }
    }

    /**
     * Listener driven by the callbacks above; each call site checks it for null first.
     */
    public interface ChatCallBack {
        void onMessageReceived(ArrayList<MessageModel> messages, MessageModel message);

        void onConnectionSuccess();

        void onConnectionFail();

        void onEmptyLoading();

        void onConnectionResume(ConnectionStatus connection);

        void onConnectionPaused(ConnectionStatus connection);

        void onEmpty(String msg);

        void onSend(MessageModel messageModel, boolean success);

        void onHint(String message, boolean show);

        void onQuerySuccess(List<MessageModel> messages);

        void onQueryFail();

        void onPause();

        void onResume();
    }
}
