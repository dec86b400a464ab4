package com.ralvador.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

/**
 * Account data kept through AppContentProvider.
 */
public class UserDao {

    /** The signed-in user, null when nobody is signed in. */
    public static UserEntity getUser(Context context) {
        return AppUtils.getLoginUser(context);
    }

    public static UserEntity getLoginUser(Context context) {
        return getUser(context);
    }

    public static UserEntity getCurrentUser(Context context) {
        return getUser(context);
    }

    /** Stores the user as the signed-in one. */
    public static void saveUser(Context context, UserEntity user) {
        UserManager.getInstance().saveUser(user);
    }

    /** Stores the signed-in user's number of followed users. */
    public static void updateFollowingTotal(Context context, int followingTotal) {
        UserEntity user = getUser(context);
        if (user != null) {
            user.following_total = followingTotal;
            saveUser(context, user);
        }
    }

    /** The chosen app language (LanguageCode), 0 when none was chosen. */
    public static int getLanguage(Context context) {
        try (Cursor cursor = context.getContentResolver().query(AppContentProvider.Language.CONTENT_URI, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public static void saveLanguage(Context context, int language) {
        ContentValues cv = new ContentValues();
        cv.put("language", language);
        context.getContentResolver().insert(AppContentProvider.Language.CONTENT_URI, cv);
    }
}
