// Stand-in for the Alibaba OpenIM (Baichuan IM) SDK, not served: hands out the IM kit of an account.
package com.alibaba.mobileim;

public class YWAPI {
    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId);
    }
}
