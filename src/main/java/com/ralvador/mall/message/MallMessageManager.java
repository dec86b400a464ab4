package com.ralvador.mall.message;

import android.content.Context;

import com.ralvador.mall.event.ConnectionEvent;
import com.ralvador.news.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The mall's customer-service messages: signs the user in to the customer-service client, keeps
 * the last message and the unread count, and tells the listeners. The customer-service SDK is a
 * stand-in here, so a sign-in with a user succeeds at once and no message arrives.
 */
public class MallMessageManager {

    /** Hears how a sign-in to the customer service ended. */
    public interface MessageListener {
        void onSuccess(String message);

        void onError(int code, String message);
    }

    /** Hears each new unread count of a message type. */
    public interface UnreadChangeListener {
        void onUnreadCountChange(String messageType, int count);
    }

    /** Posted on the default EventBus when a message arrives: its text and the unread count. */
    public static class MessageEvent {
        public final String content;
        public final int count;

        public MessageEvent(String content, int count) {
            this.content = content;
            this.count = count;
        }
    }

    private static final String TYPE_SERVICE = "customer_service";
    private static MallMessageManager sInstance;

    private final List<MessageListener> mListeners = new ArrayList<>();
    private final List<UnreadChangeListener> mUnreadListeners = new ArrayList<>();
    private String mLastContent = "";
    private int mUnreadCount;

    public static synchronized MallMessageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MallMessageManager();
        }
        return sInstance;
    }

    public void addListener(MessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        mListeners.remove(listener);
    }

    public void addUnreadChangeListener(UnreadChangeListener listener) {
        if (listener != null && !mUnreadListeners.contains(listener)) {
            mUnreadListeners.add(listener);
        }
    }

    public void removeUnreadChangeListener(UnreadChangeListener listener) {
        mUnreadListeners.remove(listener);
    }

    /**
     * Signs the user in to the customer service. Without a user the listeners hear an error.
     */
    public void connect(UserEntity user, String token) {
        boolean ok = user != null;
        for (MessageListener listener : new ArrayList<>(mListeners)) {
            if (ok) {
                listener.onSuccess("connected");
            } else {
                listener.onError(-1, "not logged in");
            }
        }
        EventBus.getDefault().post(new ConnectionEvent(ok));
    }

    /**
     * The last message ("lastContent") and the unread count ("unReadCount").
     */
    public Map<String, String> getInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("lastContent", mLastContent);
        info.put("unReadCount", String.valueOf(mUnreadCount));
        return info;
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    /**
     * Tells the unread listeners the current count again; with notify the message screen hears it
     * too.
     */
    public void refresh(boolean notify) {
        for (UnreadChangeListener listener : new ArrayList<>(mUnreadListeners)) {
            listener.onUnreadCountChange(TYPE_SERVICE, mUnreadCount);
        }
        if (notify) {
            EventBus.getDefault().post(new MessageEvent(mLastContent, mUnreadCount));
        }
    }
}
