/*
 * Drives UserManager through sign-in, sign-out and listener removal. A Robolectric content
 * provider is registered under the app's authority, and AppUtils and CoreApp are initialised on
 * the test Application first. saveUser makes the user current and exposes their id through
 * AppUtils. logout clears the current user. Each change reaches registered listeners, and a
 * removed listener hears nothing more.
 */
package com.ralvador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.news.db.AppContentProvider;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    @Test
    public void signInStoresTheUserAndSignOutRemovesIt_listenersAreTold() {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        CoreApp.init(app);
        final List<String> events = new ArrayList<>();
        UserManager.UserListener listener = new UserManager.UserListener() {
            @Override
            public void onLogin(UserEntity user) {
                events.add("in:" + user.getUsername());
            }

            @Override
            public void onLogout(UserEntity user) {
                events.add("out:" + user.getUsername());
            }
        };
        UserManager manager = UserManager.getInstance();
        manager.addListener(listener);
        // The singleton must start signed out for this test. Both isLogin/getUser and
        // isLoggedIn/getCurrentUser are checked below, so the two pairs must agree.
        assertFalse(manager.isLogin());

        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("reader");
        user.setAccess_token("tok-7");
        manager.saveUser(user);
        assertTrue(manager.isLogin());
        assertEquals("reader", manager.getUser().getUsername());
        // The numeric id 7 set on the entity comes back from AppUtils as the string "7".
        assertEquals("7", AppUtils.getUserId(app));

        manager.logout();
        assertFalse(manager.isLoggedIn());
        assertNull(manager.getCurrentUser());
        // Each listener event carries the user's name, so both entries read "reader".
        assertEquals("[in:reader, out:reader]", events.toString());

        manager.removeListener(listener);
        // Saving again after the listener is removed must not add a third event, so the size stays
        // at 2.
        manager.saveUser(user);
        assertEquals(2, events.size());
    }
}
