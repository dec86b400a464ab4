/*
 * Checks UserCenter.notifyLogin and notifyLogout. Login stores the user's unread comment count and
 * sets the ad SDK's user before listeners are told; logout clears both before listeners are told.
 * setUp uses reflection to point the static AppCore application and the UserCenter singleton's
 * application at this test's Application. It also clears the ad user, so state from earlier tests
 * cannot leak in.
 */
package com.ralvador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Login and logout store or clear the user's data, then tell the listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field field = AppCore.class.getDeclaredField("application");
        field.setAccessible(true);
        field.set(null, app);
        // The singleton keeps the application of the test that first asked for it.
        Field center = UserCenter.class.getDeclaredField("application");
        center.setAccessible(true);
        center.set(UserCenter.getInstance(), app);
        // Clearing the ad user first means "logout null" can only come from logout resetting it,
        // not from a leftover value.
        DQDAds.setUser(null, null);
    }

    @Test
    public void loginStoresTheUserAndTellsListenersLogoutClears() {
        UserEntity user = new UserEntity();
        user.setAccess_token("token");
        user.setEncrypt_id("enc-1");
        NotifyEntity notify = new NotifyEntity();
        notify.setFollow(2);
        notify.mention = "3";
        notify.quote = "0";
        notify.setMessage(1);
        notify.up = "4";
        // The notify values are follow 2, mention "3", quote "0", message 1 and up "4". The unread
        // count checked below is derived from them.
        user.setNotify(notify);
        List<String> calls = new ArrayList<>();
        UserCenter.OnLoginStatusChangeListener listener = new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(UserEntity u) {
                // Reading DQDAds.userEncryptId inside the callback shows its value at the moment
                // listeners run. That value is enc-1, so login has already set it.
                calls.add("login " + DQDAds.userEncryptId);
            }

            @Override
            public void onLogout(UserEntity u) {
                calls.add("logout " + DQDAds.userEncryptId);
            }
        };
        UserCenter.getInstance().addListener(listener);
        // The finally block removes the listener even if an assertion fails. Otherwise the
        // singleton would keep calling it in later tests.
        try {
            UserCenter.getInstance().notifyLogin(user);
            // 10 equals the sum of the notify values set above: 2 + 3 + 0 + 1 + 4.
            assertEquals(10, PreferenceUtils.getUnreadCommentCount(app));
            UserCenter.getInstance().notifyLogout(user);
        } finally {
            UserCenter.getInstance().removeListener(listener);
        }
        assertEquals("[login enc-1, logout null]", calls.toString());
        // After logout, the stored unread count is back to 0 and the ad SDK token is null.
        assertEquals(0, PreferenceUtils.getUnreadCommentCount(app));
        assertNull(DQDAds.userToken);
    }
}
