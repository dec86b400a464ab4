// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: a customer-service account to chat with.
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    private final String mUserId;
    private final int mGroupId;

    public EServiceContact(String userId, int groupId) {
        mUserId = userId;
        mGroupId = groupId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getGroupId() {
        return mGroupId;
    }
}
