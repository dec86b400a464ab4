package com.ralvador.library.im.sdk;

/**
 * One chat room message as the consumer threads deliver it: its id, time, priority, type, the
 * room source it came from and its payload.
 */
public class ImMessage {
    public int messageId;
    public long time;
    public int priority;
    public int type;
    public int sourceId;
    public String data;
    /** The text shown for the message. */
    public String content;

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setData(String data) {
        this.data = data;
    }
}
