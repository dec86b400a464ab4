package com.ralvador.news.openim;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWConversation;

/** Looks up the logged-in user's conversation with a customer-service account. */
public class ConversationSampleHelper {

    /** The conversation with the service account, null when not logged in or none exists. */
    public YWConversation getEServiceConversation(String serviceUserId, int groupId) {
        YWIMCore core = LoginSampleHelper.getInstance().getIMCore();
        return core == null ? null : core.getConversationService().getConversation(new EServiceContact(serviceUserId, groupId));
    }
}
