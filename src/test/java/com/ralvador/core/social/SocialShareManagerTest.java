package com.ralvador.core.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.core.social.model.SocialAccountInfo;
import com.ralvador.core.social.share.ShareParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Sharing and signing in through the social platforms, whose SDKs are not in this build. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SocialShareManagerTest {

    private static class Recorder extends SocialLoginCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(SocialAccountInfo info) {
            calls.add("success");
        }

        @Override
        public void onError(Exception e, String msg) {
            calls.add("error " + msg);
        }
    }

    @Test
    public void shareAndSignInToAPlatformEndInAnErrorNamingIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareManager manager = SocialShareManager.getInstance();
        Recorder share = new Recorder();
        Recorder login = new Recorder();

        manager.share(4, activity, new ShareParams(), share);
        manager.login(2, activity, login);

        assertEquals("[error weixin is not available]", share.calls.toString());
        assertEquals("[error qq is not available]", login.calls.toString());
        assertNull(manager.getListener());
    }

    @Test
    public void systemShareOpensTheShareSheetWithTitleAndLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SocialShareManager.getInstance().shareBySystem(activity, "Title", "http://a.example/1", null);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Title http://a.example/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
