// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): a conversation kept in memory only.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationMemberCountCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.List;

public class AVIMConversation {

    private final String conversationId;
    private final String clientId;
    private final List<String> members = new ArrayList<>();
    private final List<AVIMMessage> messages = new ArrayList<>();

    AVIMConversation(String conversationId, String clientId) {
        this.conversationId = conversationId;
        this.clientId = clientId;
    }

    public List<String> getMembers() {
        return members;
    }

    public void join(AVIMConversationCallback callback) {
        if (!members.contains(clientId)) {
            members.add(clientId);
        }
        callback.done(null);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        message.setFrom(clientId);
        message.setConversationId(conversationId);
        message.setTimestamp(System.currentTimeMillis());
        messages.add(message);
        callback.done(null);
    }

    /** Up to limit messages sent before timestamp, oldest first. */
    public void queryMessages(String messageId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        // The messageId argument goes unused: only the timestamp filters, over the messages sent
        // in this process, where LeanCloud's SDK asks its server for that history.
        List<AVIMMessage> result = new ArrayList<>();
        for (AVIMMessage message : messages) {
            if (message.getTimestamp() < timestamp) {
                result.add(message);
            }
        }
        callback.done(result.subList(Math.max(0, result.size() - limit), result.size()), null);
    }

    public void getMemberCount(AVIMConversationMemberCountCallback callback) {
        callback.done(members.size(), null);
    }
}
