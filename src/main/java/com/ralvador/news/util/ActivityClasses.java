package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;

import com.ralvador.news.WebActivity;
import com.ralvador.news.entity.MatchEntity;

import router.SchemeRouter;

/**
 * The screens the news list opens: the web page screen, and a match through its scheme link.
 */
public class ActivityClasses {

    public static Class<? extends Activity> getWebActivityClass() {
        return WebActivity.class;
    }

    /** Opens the match's own link, telling the match screen where it came from (refer). */
    public static void startMatch(Context context, MatchEntity match, String refer) {
        if (match == null) {
            return;
        }
        SchemeRouter.startActivity(context, SchemeRouter.getIntent(context, match.getScheme()), refer);
    }
}
