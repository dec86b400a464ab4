package com.ralvador.core.social.session;

import android.content.Context;

import com.ralvador.core.social.SocialShareManager;

/**
 * The social sign-in session of the current user.
 */
public class SocialSession {
    /** Ends the session on logout: any pending sign-in is dropped with the manager. */
    public static void clear(Context context) {
        SocialShareManager.release();
    }
}
