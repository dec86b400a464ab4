// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): the answer of a member count.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationMemberCountCallback {
    public abstract void done(Integer count, AVIMException e);
}
