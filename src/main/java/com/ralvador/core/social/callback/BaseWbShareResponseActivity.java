/*
 * Receives the result that the Weibo SDK sends back after a share and reports it to the app's
 * share listeners. onCreate creates an IWeiboShareAPI from SocialShareManager's weiboAppKey and
 * passes it the launching intent. onNewIntent does the same for intents that reach this existing
 * instance, and the SDK then calls onResponse. onResponse maps the result code to the
 * SocialShareManager listener if one is registered, then to ShareCallbackManager and the
 * NewsShareManager listener, and finishes the activity. The lifecycle overrides wrap their super
 * calls with NBS instrumentation hooks.
 */
package com.ralvador.core.social.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralvador.core.social.SocialShareManager;
import com.ralvador.news.share.NewsShareManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * 微博分享 回调类
 */
@NBSInstrumented
public class BaseWbShareResponseActivity extends Activity implements IWeiboHandler.Response {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onCreate and reused by onNewIntent, which Android calls only on an instance that has
     * already been created.
     */
    private IWeiboShareAPI mWeiboShareAPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // 创建微博 SDK 接口实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SocialShareManager.getInstance().weiboAppKey);
        Intent intent = getIntent();
        // The SDK reads the share response from the intent and reports it through onResponse on
        // this activity.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent still returns the old intent at this point, so the new one is passed to the
        // SDK directly to have its response read.
        super.onNewIntent(intent);
        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // The first branch tells the SocialShareManager listener and clears the pending request;
        // the else branch skips both and reports only to ShareCallbackManager and the news
        // listener.
        if (SocialShareManager.getInstance().getListener() != null) {
            switch (baseResp.errCode) {
                // For example, ERR_OK calls listener.onSuccess, then
                // ShareCallbackManager.onSuccess, clears the request, and calls
                // onShareSuccess("weibo") if a news listener is set.
                case WBConstants.ErrorCode.ERR_OK:
                    SocialShareManager.getInstance().getListener().onSuccess();
                    ShareCallbackManager.getInstance().onSuccess();
                    SocialShareManager.getInstance().setShareRequest(null);
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareSuccess("weibo");
                    }
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    SocialShareManager.getInstance().getListener().onCancel();
                    ShareCallbackManager.getInstance().onCancel();
                    SocialShareManager.getInstance().setShareRequest(null);
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareCancel("weibo");
                    }
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    // For ERR_FAIL the SDK's errMsg is passed as the reason; unmatched codes below
                    // use the fixed "unknown reason" text instead.
                    SocialShareManager.getInstance().getListener().onFail(null, baseResp.errMsg);
                    ShareCallbackManager.getInstance().onFail();
                    SocialShareManager.getInstance().setShareRequest(null);
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weibo", baseResp.errMsg);
                    }
                    break;
                default:
                    SocialShareManager.getInstance().getListener().onFail(null, "未知原因");
                    ShareCallbackManager.getInstance().onFail();
                    SocialShareManager.getInstance().setShareRequest(null);
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weibo", "未知原因");
                    }
                    break;
            }
            // Clears the request again after the switch, whichever case ran.
            SocialShareManager.getInstance().setShareRequest(null);
            finish();

        } else {
            // With no social listener, the same codes go only to ShareCallbackManager and, if
            // present, the news listener with the tag "weibo".
            switch (baseResp.errCode) {
                case WBConstants.ErrorCode.ERR_OK:
                    ShareCallbackManager.getInstance().onSuccess();
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareSuccess("weibo");
                    }
                    break;
                case WBConstants.ErrorCode.ERR_CANCEL:
                    ShareCallbackManager.getInstance().onCancel();
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareCancel("weibo");
                    }
                    break;
                case WBConstants.ErrorCode.ERR_FAIL:
                    ShareCallbackManager.getInstance().onFail();
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weibo", baseResp.errMsg);
                    }
                    break;
                default:
                    ShareCallbackManager.getInstance().onFail();
                    if (NewsShareManager.getInstance().getListener() != null) {
                        NewsShareManager.getInstance().getListener().onShareFail("weibo", "未知原因");
                    }
                    break;
            }
            // Both branches finish the activity once the result has been delivered.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is reported to instrumentation, then super's result is returned so normal
        // key handling still applies.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end hooks bracket the super call so the restart is timed; onResume below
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
        // Reports the start to the state monitor before super.onStart, then marks when it ends.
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
