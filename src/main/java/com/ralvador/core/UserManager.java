package com.ralvador.core;

import android.content.ContentUris;
import android.content.Context;

import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: read and stored through AppUtils (DatabaseHelper's user); tells the
 * registered listeners when a user signs in (is saved) or signs out.
 */
public class UserManager {

    public interface UserListener {
        void onLogin(UserEntity user);

        void onLogout(UserEntity user);
    }

    private static final UserManager sInstance = new UserManager();

    private final List<UserListener> mListeners = new ArrayList<>();
    private UserListener mListener;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return sInstance;
    }

    public static UserManager getDefault() {
        return sInstance;
    }

    public UserEntity getUser() {
        return AppUtils.getLoginUser();
    }

    public UserEntity getCurrentUser() {
        return getUser();
    }

    public boolean isLogin() {
        return AppUtils.getLoginUser() != null;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** Stores the user as the signed-in one and tells the listeners. */
    public void saveUser(UserEntity user) {
        AppUtils.saveUser(user);
        for (UserListener listener : listeners()) {
            listener.onLogin(user);
        }
    }

    public void setUser(UserEntity user) {
        if (user == null) logout(); else saveUser(user);
    }

    public void logout() {
        logout(getUser());
    }

    /** Removes the stored user row and tells the listeners. */
    public void logout(UserEntity user) {
        Context context = CoreApp.appContext();
        if (context != null) {
            context.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.User.CONTENT_URI, 0), null, null);
        }
        AppConstant.mCacheUserEntity = null;
        for (UserListener listener : listeners()) {
            listener.onLogout(user);
        }
    }

    public void addListener(UserListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(UserListener listener) {
        mListeners.remove(listener);
    }

    /** The one listener of the sign-in screen, told besides the registered ones; null clears it. */
    public void setListener(UserListener listener) {
        mListener = listener;
    }

    private List<UserListener> listeners() {
        List<UserListener> all = new ArrayList<>(mListeners);
        if (mListener != null && !all.contains(mListener)) {
            all.add(mListener);
        }
        return all;
    }
}
