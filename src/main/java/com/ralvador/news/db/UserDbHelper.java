package com.ralvador.news.db;

import android.content.ContentUris;
import android.content.Context;

import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

/** Keeps the signed-in user's row in the user table (AppContentProvider). */
public class UserDbHelper {

    /** Stores the user as the signed-in one. */
    public static void saveUser(Context context, UserEntity user) {
        AppUtils.init(context);
        AppUtils.saveUser(user);
    }

    /** Removes the stored user: nobody is signed in afterwards. */
    public static void clearUser(Context context) {
        // The signed-in user is the single row with _id 0 (see AppUtils.saveUser).
        context.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.User.CONTENT_URI, 0), null, null);
        AppConstant.mCacheUserEntity = null;
    }
}
