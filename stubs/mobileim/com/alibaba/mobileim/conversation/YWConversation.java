// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: a conversation's unread count and latest message.
package com.alibaba.mobileim.conversation;

public class YWConversation {
    private int mUnreadCount;
    private YWMessage mLatest;
    private long mLatestTime;

    public int getUnreadCount() {
        return mUnreadCount;
    }

    public YWMessage getLastestMessage() {
        return mLatest;
    }

    public String getLatestContent() {
        return mLatest == null ? "" : mLatest.getContent();
    }

    public long getLatestTimeInMillisecond() {
        return mLatestTime;
    }
}
