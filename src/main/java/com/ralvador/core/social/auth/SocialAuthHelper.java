package com.ralvador.core.social.auth;

import android.content.Context;

import com.ralvador.core.social.SocialShareManager;

/**
 * The social sign-in authorisation of the current user.
 */
public class SocialAuthHelper {
    /** Clears the authorisation when the user signs out: any pending sign-in is dropped. */
    public static void clearAuth(Context context) {
        SocialShareManager.release();
    }
}
