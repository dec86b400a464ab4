package com.ralvador.core.pay;

import android.content.Context;

import com.ralvador.news.model.PayResultModel;

/**
 * The result of the last payment (price, order number, where it started) that the result screen
 * shows; kept for the life of the process.
 */
public class PayResultStore {
    private static PayResultModel sResult;

    public static void save(Context context, PayResultModel result) {
        sResult = result;
    }

    public static PayResultModel load(Context context) {
        return sResult;
    }
}
