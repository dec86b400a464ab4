/*
 * Receives the results that the WeChat OpenSDK sends back after a login or share and passes them
 * to the app's social, share-callback and news-share singletons. onCreate builds an IWXAPI and
 * hands it the launching intent, and the SDK then calls onReq or onResp on this activity. onResp
 * sorts responses by type: authorization responses pass the code on or report cancel or failure,
 * mini-program launches are only logged, and every other type counts as a share result. Share
 * results go to the SocialShareManager listener, ShareCallbackManager and the NewsShareManager
 * listener. The lifecycle overrides wrap their super calls with NBS instrumentation hooks.
 */
package com.ralvador.core.social.callback;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.share.NewsShareManager;
import com.alvoro.core.Logger;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录和微信分享 回调handle
 */
@NBSInstrumented
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String TAG = "WXEntryActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in onCreate, and this class handles intents only from there.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns at the end closes the
        // measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The third argument is the SDK's signature-check flag, passed as false; the app id comes
        // from the shared SocialShareManager instance.
        this.api = WXAPIFactory.createWXAPI(this, SocialShareManager.getInstance().appId, false);
        // The SDK parses the intent and calls back onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Requests sent from WeChat are not processed here; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        //授权结果
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // finish only schedules the activity to close, so the code below still runs with this
            // activity as a usable context.
            finish();
            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
            // On success the one-time auth code goes with this activity to SocialShareManager,
            // which does the next step of the login.
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {

                Logger.log(TAG, " error code ==ERR_OK   sendAuth code=" + authResp.code);
                SocialShareManager.getInstance().handleAuthCode(this, authResp.code);

            } else if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Logger.log(TAG, "error code ==ERR_USER_CANCEL==" + authResp.errCode);
                if (SocialShareManager.getInstance().getListener() != null) {
                    SocialShareManager.getInstance().getListener().onCancel();
                    SocialShareManager.getInstance().setShareRequest(null);
                }
            } else {
                Logger.log(TAG, "error code ==ERR_AUTH_DENIED" + authResp.errCode + "   ");
                if (SocialShareManager.getInstance().getListener() != null) {
                    SocialShareManager.getInstance().getListener().onFail(null, "授权失败");
                    SocialShareManager.getInstance().setShareRequest(null);
                }

            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            // The mini-program result is only logged through its extMsg, and this branch does not
            // call finish.
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extraData = launchMiniProResp.extMsg;
            Logger.log(TAG, " COMMAND_LAUNCH_WX_MINIPROGRAM=" + extraData);
        } else {
            // Share results take one of two paths depending on whether a SocialShareManager
            // listener is registered. Both notify ShareCallbackManager and, if present, the
            // NewsShareManager listener with the tag "weixin".
            if (SocialShareManager.getInstance().getListener() != null) {

                // For example, errCode ERR_USER_CANCEL calls listener.onCancel, then
                // ShareCallbackManager.onCancel, clears the request, and then calls
                // onShareCancel("weixin") on the news listener.
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    if (SocialShareManager.getInstance().getListener() != null) {
                        SocialShareManager.getInstance().getListener().onSuccess();
                        ShareCallbackManager.getInstance().onSuccess();
                        SocialShareManager.getInstance().setShareRequest(null);
                    }
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareSuccess("weixin");
                    }
                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    if (SocialShareManager.getInstance().getListener() != null) {
                        SocialShareManager.getInstance().getListener().onCancel();
                        ShareCallbackManager.getInstance().onCancel();
                        SocialShareManager.getInstance().setShareRequest(null);
                    }
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareCancel("weixin");

                    }

                } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    if (SocialShareManager.getInstance().getListener() != null) {
                        SocialShareManager.getInstance().getListener().onFail(null, "授权失败");
                        ShareCallbackManager.getInstance().onFail();
                        SocialShareManager.getInstance().setShareRequest(null);
                    }
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weixin", "授权失败");
                    }
                } else {
                    if (SocialShareManager.getInstance().getListener() != null) {
                        SocialShareManager.getInstance().getListener().onFail(null, "未知原因");
                        ShareCallbackManager.getInstance().onFail();
                        SocialShareManager.getInstance().setShareRequest(null);
                    }
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weixin", "未知原因");
                    }
                }
                // Clears the request after every branch, whichever errCode arrived.
                SocialShareManager.getInstance().setShareRequest(null);
                finish();
            } else {

                // With no social listener, the same codes go only to ShareCallbackManager and the
                // news listener, and no share request is cleared.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:

                        ShareCallbackManager.getInstance().onSuccess();
                        if (NewsShareManager.getInstance().getListener() != null) {
                            NewsShareManager.getInstance().getListener().onShareSuccess("weixin");
                        }

                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ShareCallbackManager.getInstance().onCancel();
                        if (NewsShareManager.getInstance().getListener() != null) {
                            NewsShareManager.getInstance().getListener().onShareCancel("weixin");
                        }
                        break;

                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ShareCallbackManager.getInstance().onFail();
                        if (NewsShareManager.getInstance().getListener() != null) {
                            NewsShareManager.getInstance().getListener().onShareFail("weixin", "授权失败");
                        }
                        break;
                    default:
                        ShareCallbackManager.getInstance().onFail();
                        if (NewsShareManager.getInstance().getListener() != null) {
                            NewsShareManager.getInstance().getListener().onShareFail("weixin", "未知原因");
                        }
                        break;
                }
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation first, and super's result is returned so
        // default key handling, such as back, still applies.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks bracket super.onRestart so the restart is timed; onResume
        // follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The monitor is told about the start before super.onStart, and activityStartEndIns marks
        // when it ends.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the state monitor before the normal stop handling.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
