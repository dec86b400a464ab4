package com.ralvador.news.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import router.SchemeRouter;

/**
 * Opens app links: turns a link into the intent of its screen and starts it, telling the screen
 * which page it was opened from ("msg_refer").
 */
public class ActivityRouter {

    /** The intent of the screen the link names, or null when no route takes it. */
    public static Intent buildIntent(Context context, String url) {
        return SchemeRouter.getIntent(context, url);
    }

    public static Intent getIntentForScheme(Context context, String scheme) {
        return SchemeRouter.getIntent(context, scheme);
    }

    /** Starts the intent (nothing for null) with refer as the page it was opened from. */
    public static void startActivity(Context context, Intent intent, String refer) {
        if (context == null || intent == null) {
            return;
        }
        if (refer != null && !intent.hasExtra("msg_refer")) {
            intent.putExtra("msg_refer", refer);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
