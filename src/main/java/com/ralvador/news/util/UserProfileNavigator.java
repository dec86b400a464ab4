package com.ralvador.news.util;

import android.content.Context;
import android.content.Intent;

import com.ralvador.news.NewsDetailActivity;
import com.ralvador.news.model.NewsExtraModel;

/**
 * Builds the intents that open the app's screens from a list entry.
 */
public class UserProfileNavigator {

    /** Opens the article the extra describes. */
    public static Intent buildIntent(Context context, NewsExtraModel extra) {
        return NewsDetailActivity.getIntent(context, extra);
    }
}
