/*
 * Handles the callbacks the WeChat SDK sends back to the app after a login or share request.
 * onCreate builds the API handle and passes it the launching intent, and the SDK then calls onReq
 * or onResp on this activity. A successful login hands its authorization code to AppService to
 * fetch an access token. A share response shows a toast and, when a pending share record was saved
 * in preferences for that platform, reports the outcome along with that record before the activity
 * closes.
 */
package com.ralvador.news.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.ralvador.news.R;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests from WeChat are not processed; the activity simply closes.
        this.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // type 1: login authorization response
        if (resp.getType() == 1){
            // finish only schedules closing, so the rest of this branch still runs.
            finish();
            SendAuth.Resp sendAuth=(SendAuth. Resp)resp;
            if(sendAuth.errCode== BaseResp.ErrCode.ERR_OK) {
                Trace.d(TAG, " error code ==ERR_OK   sendAuth code="+sendAuth.code);
            // The application context is used because this activity is already finishing.
            AppService.getWeiChatAccessToken(getApplicationContext(), sendAuth.code);
            }else if (sendAuth.errCode == -2){
                Trace.d(TAG, "error code ==ERR_USER_CANCEL==" + sendAuth.errCode);
            }else {
                Trace.d(TAG, "error code ==ERR_AUTH_DENIED" + sendAuth.errCode + "   ");
            }
            return;

        }

        ShareFeedbackModel model = new ShareFeedbackModel();
        model.setApi(1);
        // Every type other than 0 is treated as a Moments share; for example, type 0 gives
        // "weixin".
        model.setPlatform(resp.getType() == 0?"weixin":"moments");

        //record mark
        String[] strs = AppSharePreferences.getSharePlatform(this, model.platform);
        // The saved entry holds type, id and timestamp in that order, and it is deleted once read
        // so that each record is reported only once.
        if (strs != null && strs.length >= 3) {
            AppSharePreferences.deleteSharePlatform(getApplicationContext(), model.platform);
            model.setType(strs[0]);
            model.setId(strs[1]);
            model.setTimestamp(strs[2]);
        }

        // A user cancel is recorded as "fail", just like denied and unrecognised codes.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AppUtils.showToast(this,getString(R.string.share_failure));
                model.setStatus("fail");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                AppUtils.showToast(this,getString(R.string.share_cancel));
                model.setStatus("fail");
                break;
            case BaseResp.ErrCode.ERR_OK:
                AppUtils.showToast(this,getString(R.string.share_success));
                model.setStatus("succ");
                break;
            default:
                AppUtils.showToast(this,getString(R.string.share_failure));
                model.setStatus("fail");
                break;
        }
        Trace.e("weixin", "" + strs);
        // Feedback is sent only when a saved record was found; otherwise the outcome is only shown
        // as a toast.
        if (strs != null && strs.length >= 2) {
            AppService.startShareFeedback(getApplicationContext(), model);
        }
        this.finish();
    }
}
