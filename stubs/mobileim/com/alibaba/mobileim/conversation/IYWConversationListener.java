// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: told when a conversation changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    void onItemUpdated();
}
