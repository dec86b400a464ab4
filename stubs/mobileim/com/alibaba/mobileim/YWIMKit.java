// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: the IM kit of one account (login, core, chat screen).
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.login.IYWLoginService;

public class YWIMKit {
    private final String mUserId;
    private final YWIMCore mCore = new YWIMCore();
    private final IYWLoginService mLoginService = new IYWLoginService();

    YWIMKit(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    public YWIMCore getIMCore() {
        return mCore;
    }

    public IYWLoginService getLoginService() {
        return mLoginService;
    }

    /** The chat screen has no SDK behind it: an intent that no screen answers. */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return new Intent("com.alibaba.mobileim.CHATTING").putExtra("contact", contact.getUserId());
    }
}
