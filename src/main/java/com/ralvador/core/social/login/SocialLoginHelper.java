package com.ralvador.core.social.login;

import android.content.Context;

import com.ralvador.core.social.SocialShareManager;

/**
 * Social sign-in set-up.
 */
public class SocialLoginHelper {
    /** Drops the social manager so the next sign-in builds it again with the current settings. */
    public static void reinit(Context context) {
        SocialShareManager.release();
    }
}
