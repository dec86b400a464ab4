// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served): the share interface; the Weibo app is never present.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Hands the request to the Weibo app; false when it is not there to take it. */
    boolean sendRequest(Activity activity, BaseRequest request);

    /** Hands the share answer the Weibo app put in the intent to the handler; false when the intent holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
