package com.ralvador.core.pay;

import android.content.Context;

import com.ralvador.news.model.PayResultModel;

/**
 * Hands a payment result to the result screen, through PayResultStore.
 */
public class PayResultHolder {
    public static void setPayResult(Context context, PayResultModel result) {
        PayResultStore.save(context, result);
    }
}
