// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): the answer of a conversation call.
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
