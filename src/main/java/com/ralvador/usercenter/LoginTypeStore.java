package com.ralvador.usercenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvador.core.AppContextHolder;

/**
 * The way the user signed in last (1 WeChat, 2 QQ, 3 Weibo, 4 phone or account), kept so the login
 * screen can mark it next time.
 */
public class LoginTypeStore {

    private static final String PREFS = "user_center_login_type";
    private static final String KEY_LAST_TYPE = "last_login_type";

    private static final LoginTypeStore sInstance = new LoginTypeStore();

    private LoginTypeStore() {
    }

    public static LoginTypeStore getInstance() {
        return sInstance;
    }

    public void save(int type) {
        prefs().edit().putInt(KEY_LAST_TYPE, type).apply();
    }

    /** The stored type, 0 when none was stored. */
    public int getLastType() {
        return prefs().getInt(KEY_LAST_TYPE, 0);
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
