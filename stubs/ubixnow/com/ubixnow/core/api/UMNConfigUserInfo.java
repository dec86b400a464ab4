// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.api;

import java.util.HashMap;

public class UMNConfigUserInfo {
    public void setChannel(String channel) { }
    public void setSubChannel(String subChannel) { }
    public void setCustomUserInfo(HashMap<String, String> info) { }
}
