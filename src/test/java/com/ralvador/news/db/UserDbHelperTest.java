/*
 * Checks the sign-in round trip. Saving a user through UserDbHelper makes AppUtils report a login
 * and UserDatabase return that user, and clearUser undoes both.
 */
package com.ralvador.news.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDbHelperTest {

    @Test
    public void signInStoresTheUserAndSignOutRemovesIt() {
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Application app = RuntimeEnvironment.getApplication();
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("keeper");
        user.setAccess_token("tok-7");

        // The saved user carries id 7, a name and an access token. The login check and the lookup
        // of the current user both follow the save directly.
        UserDbHelper.saveUser(app, user);
        assertTrue(AppUtils.isLogin(app));
        assertEquals("keeper", UserDatabase.getCurrentUser(app).getUsername());

        // After clearUser, the login flag is off and getCurrentUser returns null.
        UserDbHelper.clearUser(app);
        assertFalse(AppUtils.isLogin(app));
        assertNull(UserDatabase.getCurrentUser(app));
    }
}
