// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: the logged-in account's conversations (none without the IM service).
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

public class IYWConversationService {
    private final List<IYWConversationListener> mListeners = new ArrayList<>();

    public void addConversationListener(IYWConversationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeConversationListener(IYWConversationListener listener) {
        mListeners.remove(listener);
    }

    /** No conversation is held without the IM service. */
    public YWConversation getConversation(EServiceContact contact) {
        return null;
    }
}
