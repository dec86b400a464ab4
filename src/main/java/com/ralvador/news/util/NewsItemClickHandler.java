package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.model.gson.NewsGsonModel;

import router.SchemeRouter;

/** Opens what a news list row links to (its scheme), told the list's page as where it came from. */
public class NewsItemClickHandler {

    /** Opens the row's link; a row without one, or while restricted (teenager) mode is on, opens nothing. */
    public static boolean handle(Context context, View view, int position, NewsGsonModel model, String refer) {
        if (context == null || model == null || TextUtils.isEmpty(model.getScheme()) || AppUtils.isRestricted()) {
            return false;
        }
        Intent intent = SchemeRouter.getIntent(context, model.getScheme());
        if (intent == null) {
            return false;
        }
        SchemeRouter.startActivity(context, intent, refer);
        return true;
    }
}
