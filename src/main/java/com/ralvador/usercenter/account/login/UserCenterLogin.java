package com.ralvador.usercenter.account.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.UserNotificationModel;
import com.ralvador.news.util.AppSharePreferences;

/**
 * The user centre's sign-in state kept on the device: the login token mark that a register or a
 * social login resets, and the user's notification setting.
 */
public class UserCenterLogin {

    private static final String PREFS = "user_center_login";
    private static final String KEY_TOKEN = "login_token";

    private UserCenterLogin() {
    }

    public static void setToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /** The notification setting the server sent with the user, or null when none was stored. */
    public static UserNotificationModel getUserNotification() {
        return AppSharePreferences.getNotificationSetting(AppContextHolder.getContext());
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
