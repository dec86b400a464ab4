/*
 * Runs CustomServerUtil against a local HTTP server that answers /im_user, with AppUtils
 * initialised and a user saved through UserManager. Each test polls the main looper until the
 * listener hears something or five seconds pass, then checks what was reported. One test has the
 * account request succeed, the IM login report error -1, and the account kept in
 * AppSharePreferences. The other has the server answer 500 and checks that the server's message
 * reaches onError.
 */
package com.ralvador.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ralvador.core.UserManager;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.ServerTest;

/**
 * Customer service: a logged-in user gets the IM account from the mall server, keeps it, and logs
 * into the IM service (which the IM stand-in refuses, so the screen hears the error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
public class CustomServerUtilTest extends ServerTest {
    /**
     * Listener callbacks append here, and both tests wait for the list to become non-empty, then
     * compare its whole string form, so an extra callback would fail the check.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before each test, so requests built from MALL_MAIN go to the local server.
        Urls.MALL_MAIN = server.url() + "/";
    }

    @Test
    public void loggedInUserGetsTheImAccountAndHearsTheLoginResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // AppUtils is initialised first, then a user with an access token is saved, so
        // CustomServerUtil finds a signed-in user.
        AppUtils.init(context);
        UserEntity user = new UserEntity();
        user.setId(7);
        user.setUsername("reader");
        user.setAccess_token("tok-7");
        UserManager.getInstance().saveUser(user);
        // The answer carries the IM user id, password, chat target and avatar; the assertions
        // below check that the target and user id were kept.
        server.answer("/im_user", 200, "{\"im_user_id\":\"u7\",\"im_user_password\":\"pw\",\"chat_target\":\"shop-service\",\"chat_target_avatar\":\"http://a/s.png\"}");

        CustomServerUtil util = new CustomServerUtil(context);
        util.registerOpenIMListener(new CustomServerUtil.OpenIMListener() {
            @Override
            public void onSuccess(String target) {
                heard.add("ok:" + target);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                heard.add("error:" + errorCode);
            }

            @Override
            public void onPushMessage(int unReadCount, String lastMessage) {
            }
        });
        // The result arrives later, so the loop below idles the main looper every 10 ms until a
        // callback lands or the five seconds run out.
        util.loginIM(0);
        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // Exactly one callback was heard, an error with code -1, and no success.
        assertEquals("[error:-1]", heard.toString());
        // The account details were kept even though the IM login then failed.
        assertEquals("shop-service", AppSharePreferences.getOpenIMTargetId(context));
        assertEquals("u7", AppSharePreferences.getOpenIMUser(context));
        assertTrue(util.getLastMessage() == null);
    }

    @Test
    public void aFailedImAccountRequestReachesTheListenerAsAnError() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.init(context);
        UserEntity user = new UserEntity();
        user.setId(8);
        user.setUsername("reader");
        user.setAccess_token("tok-8");
        UserManager.getInstance().saveUser(user);
        // A 500 status with a JSON body whose message field holds the error text.
        server.answer("/im_user", 500, "{\"message\":\"Service closed\"}");

        CustomServerUtil util = new CustomServerUtil(context);
        util.registerOpenIMListener(new CustomServerUtil.OpenIMListener() {
            @Override
            public void onSuccess(String target) {
                heard.add("ok:" + target);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                heard.add("error:" + errorMessage);
            }

            @Override
            public void onPushMessage(int unReadCount, String lastMessage) {
            }
        });
        util.loginIM(0);
        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The message field of the 500 body is passed to onError as errorMessage.
        assertEquals("[error:Service closed]", heard.toString());
    }
}
