/*
 * Checks that login state, user id, login user and request headers all follow the one user row
 * stored through the content provider: absent before the insert, present after it, and gone again
 * after the delete.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;

import com.ralvador.news.db.AppContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsLoginTest {

    @Test
    public void storedUserSignsInAndItsTokenGoesWithRequests() {
        // Registers the provider under its authority, so the resolver calls below and AppUtils's
        // own lookups reach the same store.
        Robolectric.setupContentProvider(AppContentProvider.class, "com.ralvador.news");
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(AppUtils.isLogin(app));
        // With no user row the header map is still returned, but it has no Authorization entry.
        assertFalse(AppUtils.getOAuthMap(app).containsKey("Authorization"));

        ContentValues cv = new ContentValues();
        // The row is inserted with _id 0, which is the id the delete below appends to the URI.
        cv.put("_id", 0);
        cv.put("user_id", 42);
        cv.put("username", "reader");
        cv.put("access_token", "tok-42");
        app.getContentResolver().insert(AppContentProvider.User.CONTENT_URI, cv);

        assertTrue(AppUtils.isLogin(app));
        assertEquals("42", AppUtils.getUserId(app));
        assertEquals("reader", AppUtils.getLoginUser(app).getUsername());
        assertEquals(42L, AppUtils.getUser(app).getId());
        Map<String, String> headers = AppUtils.getOAuthMap(app);
        assertEquals("tok-42", headers.get("Authorization"));
        // The UUID header is compared with getUUID rather than with a fixed value, so the check
        // holds whatever id the device gets.
        assertEquals(AppUtils.getUUID(app), headers.get("UUID"));

        app.getContentResolver().delete(ContentUris.withAppendedId(AppContentProvider.User.CONTENT_URI, 0), null, null);
        // After the delete, the user id falls back to the empty string and the login user to null.
        assertFalse(AppUtils.isLoggedIn(app));
        assertEquals("", AppUtils.getUserId(app));
        assertNull(AppUtils.getLoginUser(app));
    }
}
