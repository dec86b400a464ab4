// Stand-in for Weex's com.taobao.weex.WXSDKInstance (Weex is not served): one page of the engine,
// with the context it runs in and its container view. This engine renders nothing: the container
// stays an empty frame.
package com.taobao.weex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class WXSDKInstance {
    private final Context mContext;
    private final FrameLayout mContainer;

    public WXSDKInstance(Context context) {
        mContext = context;
        mContainer = new FrameLayout(context);
    }

    public Context getContext() {
        return mContext;
    }

    public Context getUIContext() {
        return mContext;
    }

    public View getContainerView() {
        return mContainer;
    }

    /** Nothing in this stand-in ends a page, so a page is never destroyed. */
    public boolean isDestroy() {
        return false;
    }
}
