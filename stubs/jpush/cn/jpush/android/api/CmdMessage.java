// Stand-in for the JPush SDK's command result (a push service, not served): the fields the SDK hands a receiver.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
