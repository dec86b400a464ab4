package com.ralvador.core.social.session;

import android.content.Context;

import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.db.UserDbHelper;

/**
 * The social sign-in session of the current user.
 */
public class SocialSession {
    /** Ends the session on logout: the stored user is removed, and any pending sign-in is dropped with the manager. */
    public static void clear(Context context) {
        UserDbHelper.clearUser(context);
        SocialShareManager.release();
    }
}
