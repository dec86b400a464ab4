/*
 * Uses the SocialShareManager singleton with a Recorder callback that turns each success or error
 * into a string, so a test can compare the whole call list. Shares with platform ids 4, 2 and 1
 * each end in one error when no matching app is installed. Login with id 4 starts an activity in
 * the com.tencent.mm package and completes only once handleAuthCode passes the code on, and the
 * system share wraps an ACTION_SEND intent in a chooser.
 */
package com.ralvador.core.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.core.social.model.SocialAccountInfo;
import com.ralvador.core.social.share.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing and signing in through the platforms' SDKs: each request ends as its SDK answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocialShareManagerTest {

    /**
     * Records calls in order as text: "success" with platform and access token, or "error" with
     * the message.
     */
    private static class Recorder extends SocialLoginCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(SocialAccountInfo info) {
            calls.add("success " + info.platform + " " + info.accessToken);
        }

        @Override
        public void onError(Exception e, String msg) {
            calls.add("error " + msg);
        }
    }

    @Test
    public void eachPlatformsShareEndsAsItsSdkAnswers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One shared instance across tests, so a listener left over from one request would show up
        // in getListener.
        SocialShareManager manager = SocialShareManager.getInstance();
        Recorder weixin = new Recorder();
        Recorder qq = new Recorder();
        Recorder weibo = new Recorder();

        // With no matching apps installed, each share fails at once and calls only its own
        // recorder, with one error each.
        manager.share(4, activity, new ShareParams(), weixin);
        manager.share(2, activity, new ShareParams(), qq);
        manager.share(1, activity, new ShareParams(), weibo);

        assertEquals("[error weixin is not available]", weixin.calls.toString());
        assertEquals("[error QQ share is not available]", qq.calls.toString());
        assertEquals("[error weibo is not available]", weibo.calls.toString());
        // After all three requests the manager holds no listener, so no callback is kept for a
        // late answer.
        assertNull(manager.getListener());
    }

    @Test
    public void weChatSignInGoesToWeChatAndItsCodeComesBackAsTheToken() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm makes that app appear present, so login starts
        // it instead of reporting an error.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareManager manager = SocialShareManager.getInstance();
        Recorder login = new Recorder();

        // Login only starts the other app; the recorder stays empty until the code comes back.
        manager.login(4, activity, login);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("[]", login.calls.toString());

        // BaseWXEntryActivity hands WeChat's code on.
        manager.handleAuthCode(activity, "C1");
        // The code "C1" comes back as the access token, together with the platform id 4 that login
        // was given.
        assertEquals("[success 4 C1]", login.calls.toString());
    }

    @Test
    public void systemShareOpensTheShareSheetWithTitleAndLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareManager.getInstance().shareBySystem(activity, "Title", "http://a.example/1", null);

        // The started intent is a chooser holding the ACTION_SEND intent in EXTRA_INTENT; its
        // EXTRA_TEXT joins title and link with one space.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Title http://a.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
