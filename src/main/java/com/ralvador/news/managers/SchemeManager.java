package com.ralvador.news.managers;

import android.content.Context;
import android.content.Intent;

/** The intent of an app link, or null when no route takes it. */
public class SchemeManager {

    public static Intent getSchemeIntent(Context context, String scheme) {
        return ActivityRouter.buildIntent(context, scheme);
    }
}
