package com.ralvador.news.managers;

import android.content.Context;
import android.content.Intent;

/** App links of list items: the intent of a link, and starting it with the page it came from. */
public class SchemeIntents {

    public static Intent getIntent(Context context, String scheme) {
        return ActivityRouter.buildIntent(context, scheme);
    }

    public static void startActivity(Context context, Intent intent, String refer) {
        ActivityRouter.startActivity(context, intent, refer);
    }
}
