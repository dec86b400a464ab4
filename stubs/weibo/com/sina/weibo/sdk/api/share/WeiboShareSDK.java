// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): creates the share interface, which registers nothing.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }
        };
    }
}
