// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: one chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    private final String mContent;

    public YWMessage(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
