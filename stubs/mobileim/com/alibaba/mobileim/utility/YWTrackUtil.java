// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: customer-service visit tracks, kept nowhere.
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWTrackUtil {
    public static void init(String userId, String appKey, IWxCallback callback) {
    }

    public static void addTrack(String title, String url, String extra) {
    }

    public static void updateExtraInfo(String info, String type, IWxCallback callback) {
    }
}
