// Stand-in for the JPush SDK's custom (pass-through) message (a push service, not served): the fields the SDK hands a receiver.
package cn.jpush.android.api;

import java.io.Serializable;

public class CustomMessage implements Serializable {
    public String messageId;
    public String appId;
    public String senderId;
    public String title;
    public String message;
    public String contentType;
    public String extra;
}
