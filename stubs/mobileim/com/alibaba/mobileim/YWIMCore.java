// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: the IM core of one account (conversations).
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

public class YWIMCore {
    private final IYWConversationService mConversationService = new IYWConversationService();

    public IYWConversationService getConversationService() {
        return mConversationService;
    }
}
