package com.ralvador.news.db;

import android.content.Context;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

/** Reads the signed-in user from the user table. */
public class UserDatabase {

    /** The signed-in user, null when nobody is signed in. */
    public static UserEntity getCurrentUser(Context context) {
        return AppUtils.getLoginUser(context);
    }

    public static UserEntity getUser(Context context) {
        return getCurrentUser(context);
    }

    /** Stores the signed-in user's number of followed users. */
    public static void updateFollowing(Context context, int followingTotal) {
        UserDao.updateFollowingTotal(context, followingTotal);
    }

    /** Stores the user as the signed-in one. */
    public static void saveUser(Context context, UserEntity user) {
        UserDao.saveUser(context, user);
    }
}
