/*
 * Feeds hand-built WeChat and Weibo SDK response objects straight into the answer activities'
 * response methods under Robolectric, then checks where each answer went. A sign-in or successful
 * share becomes an AppService intent. A cancel or failure becomes calls on the two share
 * listeners. Both listeners append to one shared list, so a single string comparison checks which
 * listeners ran and in what order. Every test also checks that the activity finishes. The
 * singleton listeners are reset after each test so none leaks into the next.
 */
package com.ralvador.core.social.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.WbShareResponseActivity;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.share.NewsShareManager;
import com.ralvador.news.share.ShareCallback;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The screens WeChat and Weibo answer to after a sign-in or a share: each hands the answer on and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareAnswerScreensTest {
    /**
     * Holds each listener call as a short string in the order it arrived. JUnit makes a new test
     * object per test method, so this list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        // Both managers are singletons that outlive a single test. Clearing both stops a listener
        // set in one test from recording calls made in the next.
        SocialShareManager.getInstance().setShareRequest(null);
        NewsShareManager.getInstance().setCallback(null);
    }

    /**
     * Installs recording listeners on both singletons. Tests that call this expect the screen to
     * notify the social request first and the news callback second.
     */
    private void listen() {
        SocialShareManager.getInstance().setShareRequest(new ShareRequest() {
            public void onSuccess() { calls.add("success"); }
            // The account callback records only a fixed word, so an unexpected sign-in result
            // would still show up in the list comparison.
            public void onSuccess(com.ralvador.core.social.model.SocialAccountInfo info) { calls.add("account"); }
            public void onCancel() { calls.add("cancel"); }
            // The message is kept in the entry so a test can check that the SDK's error text
            // reached this listener unchanged.
            public void onFail(Exception e, String msg) { calls.add("fail " + msg); }
        });
        NewsShareManager.getInstance().setCallback(new ShareCallback() {
            public void onShareSuccess(String platform) { calls.add("news success " + platform); }
            public void onShareCancel(String platform) { calls.add("news cancel " + platform); }
            public void onShareFail(String platform, String message) { calls.add("news fail " + platform + " " + message); }
        });
    }

    @Test
    public void wechatSignInCodeGoesToTheAccessTokenService() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so onResp reaches a live
        // screen.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with a code takes the sign-in path. The code is expected to come back as
        // the "code" extra of the service intent.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "c0de";

        screen.onResp(resp);

        // Pops the oldest service start recorded by the shadow application. If no service was
        // started this returns null, and the next line fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        assertEquals("GET_WEICHAT_ACCESS_TOKEN", started.getAction());
        assertEquals("c0de", started.getStringExtra("code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatShareAnswerSendsTheStoredShareAsFeedback() {
        Application app = RuntimeEnvironment.getApplication();
        ShareFeedbackModel shared = new ShareFeedbackModel();
        shared.setPlatform("moments");
        shared.setType("news");
        shared.setId("42");
        shared.setTimestamp("100");
        // The share is saved before the screen starts because the share answer carries none of
        // these fields. The screen must read them back from preferences.
        AppSharePreferences.saveSharePlatform(app, shared);
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        screen.onResp(resp);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.ACTION_SHARE_FEEDBACK, started.getAction());
        ShareFeedbackModel feedback = started.getParcelableExtra(AppService.PARAMS_SHARE_FEEDBACK_MODEL);
        // Joins four fields so one assertion checks them together: platform, type and id come from
        // the stored share, and "succ" is the status expected for ERR_OK. The timestamp is not
        // compared.
        assertEquals("moments news 42 succ", feedback.platform + " " + feedback.type + " " + feedback.id + " " + feedback.status);
        // After the feedback is sent, the stored entry for "moments" must be gone, so reading it
        // back gives null.
        assertNull(AppSharePreferences.getSharePlatform(app, "moments"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wechatShareCancelTellsBothListenersAndClearsTheRequest() {
        listen();
        // The base entry activity alone produces both notifications; no app subclass is involved
        // in this case.
        BaseWXEntryActivity screen = Robolectric.buildActivity(BaseWXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        screen.onResp(resp);

        // The social listener hears the cancel first, then the news callback with platform
        // "weixin".
        assertEquals("[cancel, news cancel weixin]", calls.toString());
        // The share request is cleared once the answer is handled, so getListener returns null
        // afterwards.
        assertNull(SocialShareManager.getInstance().getListener());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weiboShareFailureTellsBothListenersTheSdkMessage() {
        listen();
        WbShareResponseActivity screen = Robolectric.buildActivity(WbShareResponseActivity.class).setup().get();
        BaseResponse resp = new BaseResponse();
        // A failed Weibo answer carries errMsg. Both listeners receive "quota" as is, and the news
        // callback also gets platform "weibo".
        resp.errCode = WBConstants.ErrorCode.ERR_FAIL;
        resp.errMsg = "quota";

        screen.onResponse(resp);

        assertEquals("[fail quota, news fail weibo quota]", calls.toString());
        assertNull(SocialShareManager.getInstance().getListener());
        assertTrue(screen.isFinishing());
    }
}
