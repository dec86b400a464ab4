// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): a chat message.
package com.avos.avoscloud.im.v2;

/**
 * Unlike LeanCloud's AVIMMessage, this stub has no getConversationId, so a conversation id set
 * here cannot be read back.
 */
public class AVIMMessage {

    private long timestamp;
    private long receiptTimestamp;
    private String content;
    private String from;
    private String conversationId;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getReceiptTimestamp() {
        return receiptTimestamp;
    }

    public void setReceiptTimestamp(long receiptTimestamp) {
        this.receiptTimestamp = receiptTimestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }
}
