package com.ralvador.mall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralvador.core.AppContextHolder;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;

/**
 * Tells the user why a mall request failed: the server's message, else the given fallback; shown
 * as a toast (in the given context, else the application's), then the given action runs.
 */
public class RequestErrorHandler {

    public static void showError(VolleyError error, String fallback, Context context, CharSequence prefix, Runnable then) {
        ErrorEntity entity = AppUtils.parseError(error);
        String message = entity != null && !TextUtils.isEmpty(entity.getMessage()) ? entity.getMessage() : fallback;
        if (!TextUtils.isEmpty(prefix)) {
            message = prefix + message;
        }
        ToastUtil.show(context != null ? context : AppContextHolder.getContext(), message);
        if (then != null) {
            then.run();
        }
    }
}
