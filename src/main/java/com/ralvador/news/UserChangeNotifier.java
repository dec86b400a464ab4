package com.ralvador.news;

import android.content.Context;

import com.ralvador.core.UserManager;
import com.ralvador.news.entity.UserEntity;

/**
 * Tells the screens listening for the signed-in user that its stored details changed.
 */
public class UserChangeNotifier {

    private UserChangeNotifier() {
    }

    /** The stored user is handed to the listeners again; nothing happens when nobody is signed in. */
    public static void notifyUserChanged(Context context) {
        UserEntity user = UserManager.getInstance().getUser();
        if (user != null) {
            UserManager.getInstance().saveUser(user);
        }
    }
}
