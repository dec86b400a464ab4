// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android, not served): no payment is made; every order answers "user cancelled" (unpaid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The SDK's answer when the payment screen is left without paying. */
    static final String UNPAID = "resultStatus={6001};memo={};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return UNPAID;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return UNPAID;
    }
}
