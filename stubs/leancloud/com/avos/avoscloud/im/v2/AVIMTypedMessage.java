// Stand-in for the LeanCloud IM SDK (cn.leancloud avoscloud, not served): a message of a registered type.
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {
}
