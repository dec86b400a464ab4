// Stand-in for the JiGuang one-tap phone verification SDK (jverification, not served): click callback of a custom view on the one-tap page.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
