/*
 * Wraps one instant-messaging client and one conversation for a chat screen. The constructor opens
 * the client, the open callback runs query, and query either reports success or joins the
 * conversation when the user is not yet a member. Results go back through the
 * AVIMConversationClientCallback, and every asynchronous callback checks it for null, so
 * removeCallback or quit silences later results. sendMessage and queryMemberNumber dereference
 * conversation without a check, so query must have set it first. The nested static classes are
 * plain event payloads holding what their constructors receive.
 */
package com.ralvador.news.chat;

import com.avos.avoscloud.Group;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationMemberCountCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.ralvador.news.util.Trace;

import java.util.List;

public class AVIMConversationHelper {
    private AVIMClient imClient;

    private String clientId;
    private String userName;
    private AVIMConversation conversation;

    /**
     * Receiver of every result; null means results are dropped.
     */
    private AVIMConversationClientCallback clientCallback;

    private static final String tag = AVIMConversationHelper.class.getSimpleName();

    /**
     * Forwards connection pause and resume to the receiver when one is set.
     */
    private AVIMClientEventHandler eventHandler = new AVIMClientEventHandler() {
        @Override
        public void onConnectionPaused(AVIMClient avimClient) {
            if (clientCallback != null) {
                clientCallback.onConnectionPaused(avimClient);
            }
        }

        @Override
        public void onConnectionResume(AVIMClient avimClient) {
            if (clientCallback != null) {
                clientCallback.onConnectionResume(avimClient);
            }
        }

        // Offline notifications are accepted but produce no callback.
        @Override
        public void onClientOffline(AVIMClient avimClient, int i) {

        }
    };

    /**
     * Shared by every queryHistory call; it logs and forwards the list and error only when a
     * receiver is set.
     */
    private AVIMMessagesQueryCallback queryCallback = new AVIMMessagesQueryCallback() {
        @Override
        public void done(List<AVIMMessage> list, AVIMException e) {
            if (clientCallback != null) {
                Trace.e(tag, "AVIMMessagesQueryCallback:" + list + "  " + e);
                clientCallback.onQuery(list, e);
            }
        }
    };

    /**
     * Shared by open in init and close in quit. On error it reports onInitFailed, otherwise it
     * goes straight on to query; after quit the receiver is null, so the close result reaches
     * nothing.
     */
    private AVIMClientCallback avimClientCallback = new AVIMClientCallback() {
        @Override
        public void done(AVIMClient avimClient, AVIMException e) {
            if (clientCallback != null) {
                if (e != null) {
                    e.printStackTrace();
                    clientCallback.onInitFailed();
                } else {
                    if (isEnable()) {
                        query();
                    }
                }
            }
        }
    };

    public void removeCallback() {
        clientCallback = null;
    }

    /**
     * Fetches the conversation whose id is the clientId field and stores it for the other methods
     * to use.
     */
    public void query() {
        conversation = imClient.getConversation(clientId);
        Trace.e(tag, conversation.getMembers().toString());
        // A user already listed as a member skips join and is reported as initialised at once.
        if (conversation.getMembers().contains(userName)) {
            if (isEnable() && clientCallback != null) {
                clientCallback.onInitSuccess();
            }
        } else {
            join();
        }
    }

    /**
     * Reports onInitSuccess or onInitFailed from the join result; unlike query, this path does not
     * consult isEnable.
     */
    private void join() {
        conversation.join(new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
                Trace.e(tag, "join:" + e);
                if (clientCallback != null) {
                    if (e == null) {
                        clientCallback.onInitSuccess();
                    } else {
                        clientCallback.onInitFailed();
                    }
                }
            }
        });
    }

    /**
     * Asks for up to 20 messages with no message id and the given time as the timestamp. The call
     * is skipped silently until query has set conversation or after the receiver is cleared.
     */
    public void queryHistory(long time) {
        Trace.e(tag, "queryHistory:" + time);
        if (conversation != null && clientCallback != null) {
            conversation.queryMessages(null, time, 20, queryCallback);
        }
    }

    /**
     * Returns a constant true, so the isEnable checks in the open callback and in query always
     * pass.
     */
    public boolean isEnable() {
        return true;
    }

    /**
     * The final parameter lets the anonymous callback hand the same message object back to the
     * receiver.
     */
    public void sendMessage(final AVIMMessage message) {
        conversation.sendMessage(message, new AVIMConversationCallback() {

            @Override
            public void done(AVIMException e) {
                if (clientCallback != null) {
                    if (e == null) {
                        clientCallback.onSendSuccess(message);
                    } else {
                        // app code 1000 is still reported as a successful send
                        if (e.getAppCode() == 1000) {
                            clientCallback.onSendSuccess(message);
                        } else {
                            clientCallback.onSendFailed(message);
                        }
                    }
                }

            }
        });
    }

    /**
     * Starts the open; the rest of the setup continues asynchronously in avimClientCallback.
     */
    public void init() {
        imClient.open(avimClientCallback);
    }

    /**
     * On error the failure is only logged, and the receiver gets no call.
     */
    public void queryMemberNumber() {
        conversation.getMemberCount(new AVIMConversationMemberCountCallback() {
            @Override
            public void done(Integer integer, AVIMException e) {
                if (e != null) {
                    Trace.e(tag, "getMemberCount:" + e);
                } else if (clientCallback != null) {
                    clientCallback.onMemberNumber(integer);
                }
            }
        });
    }

    /**
     * clientId and userName are stored before init runs, so query can read them once the open
     * completes.
     */
    public AVIMConversationHelper(AVIMConversationClientCallback clientCallback, String clientId,
                                  String userName) {
        super();
        this.clientCallback = clientCallback;
        imClient = AVIMClient.getInstance(userName);
        // The handler is registered through a static method, not on imClient.
        AVIMClient.setClientEventHandler(eventHandler);
        this.clientId = clientId;
        this.userName = userName;
        init();
    }

    /**
     * Clears the receiver before closing, so the close result passing through avimClientCallback
     * cannot trigger onInitFailed or another query.
     */
    public void quit() {
        clientCallback = null;
        if (imClient != null) {
            imClient.close(avimClientCallback);
        }
    }

    public static class AVIMMessagesEvent {
        public AVIMMessage message;
        public String conversationId;
        public String clientId;

        public AVIMMessagesEvent(AVIMMessage message, String conversationId, String clientId) {
            this.message = message;
            this.conversationId = conversationId;
            this.clientId = clientId;
        }
    }

    public static class ChatGroupQuitEvent {
        public Group group;

        public ChatGroupQuitEvent(Group group) {
            this.group = group;
        }
    }

    public static class ChatGroupMemberJoinEvent {
        public Group group;
        public List<String> strings;
        public boolean join;

        public ChatGroupMemberJoinEvent(Group group, List<String> strings, boolean join) {
            this.group = group;
            this.strings = strings;
            this.join = join;
        }
    }


    public static class ChatGroupRejectEvent {
        public Group group;
        public String option;
        public List<String> peerId;

        /**
         * The member list comes before option in the parameter order and is stored in peerId.
         */
        public ChatGroupRejectEvent(Group group, List<String> strings, String option) {
            this.group = group;
            this.peerId = strings;
            this.option = option;
        }
    }

    public static class ChatStatusEvent {
        public int status;

        public ChatStatusEvent(int status) {
            this.status = status;
        }
    }
}
