// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): a message of a registered type.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {

    /** The type number its class declares with AVIMMessageType, 0 when it declares none. */
    public int getMessageType() {
        AVIMMessageType type = getClass().getAnnotation(AVIMMessageType.class);
        return type == null ? 0 : type.type();
    }
}
