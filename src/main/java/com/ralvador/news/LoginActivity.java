/*
 * Login screen that signs users in through QQ, WeChat or Weibo, or sends them to phone
 * registration or account login screens. Each platform's result is turned into a QQReturnEntity
 * holding the platform, token, expiry and open id, stored in the shared qqReturn field and passed
 * to requestSocialLogin, which posts it to the server. QQ and Weibo report back through listener
 * objects; Weibo also needs its activity result forwarded in onActivityResult, and WeChat's result
 * arrives as an EventBus event. The progress dialog shown when a platform button is clicked is
 * closed by those callbacks, by the server response or by onResume. A returned user is saved and
 * the activity finishes; error code 40006 instead routes to SMS verification carrying the social
 * data.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.usercenter.model.UserModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseLoginActivity {

    /**
     * Intent extra key read in onCreate into jump, which defaults to true, and passed on to
     * SmsVerifyActivity and LoginInfoActivity.
     */
    public static final String EXTRA_JUMP_WHEN_SUCCESS = "jump_when_success";
    /**
     * Held as a field because onActivityResult must hand the Weibo SSO result to the same handler
     * that called authorize; it stays null until the first Weibo login.
     */
    private SsoHandler mSsoHandler;
    /**
     * Receives WeChat authorization from EventBus while registered, between onCreate and
     * onDestroy. The expiry is turned into text by concatenation, so 7200 becomes "7200". The
     * dialog stays up here; the request listeners close it.
     */
    public void onEventMainThread(AppService.WeiChatAuthSuccessEvent event) {
        qqReturn = new QQReturnEntity();
        qqReturn.setPlatform("wechat");
        qqReturn.setAccess_token(event.access_token);
        qqReturn.setExpires_in("" + event.expires_in);
        qqReturn.setOpenid(event.open_id);
        requestSocialLogin(qqReturn);
    }

    /**
     * Weibo authorization callback, reached only through mSsoHandler.authorizeCallBack in
     * onActivityResult.
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle value) {
            dismissProgress();
            qqReturn = new QQReturnEntity();
            qqReturn.setPlatform("weibo");
            // Uses access_token, or access_key when it is absent; with neither, the token stays
            // unset. Expiry and open id are sent as empty strings for Weibo.
            if (value.getString("access_token") != null) {
                qqReturn.setAccess_token(value.getString("access_token"));
            } else if (value.getString("access_key") != null) {
                qqReturn.setAccess_token(value.getString("access_key"));
            }
            qqReturn.setExpires_in("");
            qqReturn.setOpenid("");
            requestSocialLogin(qqReturn);
        }

        @Override
        public void onCancel() {
            dismissProgress();
            AppUtils.showToast(context, getString(R.string.login_cancel));
        }

        @Override
        public void onWeiboException(WeiboException e) {
            dismissProgress();
            AppUtils.showToast(context, getString(R.string.login_exception));
        }
    }

    /**
     * QQ login callback passed to Tencent.login.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onCancel() {
            dismissProgress();
            AppUtils.showToast(context, getString(R.string.login_cancel));
        }

        public void onComplete(Object o) {
            // A result that is not a JSONObject just closes the dialog, with no message and no
            // server request.
            if (o instanceof JSONObject) {
                doComplete((JSONObject) o);
            } else {
                dismissProgress();
            }
        }

        /**
         * org.json getString throws JSONException for a missing key, so a result lacking openid or
         * expires_in ends in the login_exception toast and no request is sent.
         */
        protected void doComplete(JSONObject value) {

            try {
                qqReturn = new QQReturnEntity();
                qqReturn.setPlatform("qq");
                if (value.getString("access_token") != null) {
                    qqReturn.setAccess_token(value.getString("access_token"));
                } else if (value.getString("access_key") != null) {
                    qqReturn.setAccess_token(value.getString("access_key"));
                }
                qqReturn.setOpenid(value.getString("openid"));
                qqReturn.setExpires_in(value.getString("expires_in"));
                requestSocialLogin(qqReturn);

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(context, getString(R.string.login_exception));
            }

        }

        @Override
        public void onError(UiError e) {
            dismissProgress();
            AppUtils.showToast(context, getString(R.string.login_exception));
        }
    }

    /**
     * Builds an intent without extras, so the started screen reads jump as true.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * Shared by all three platform callbacks; each replaces it with a fresh entity before calling
     * requestSocialLogin.
     */
    QQReturnEntity qqReturn = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration lets onEventMainThread receive the WeChat event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mWithAnim = false;

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        if (getIntent() != null) {
            // Missing extra keeps the default of true.
            jump = getIntent().getBooleanExtra(EXTRA_JUMP_WHEN_SUCCESS, true);
        }
        // Registers the app with the Weibo share SDK each time the screen is created.
        IWeiboShareAPI mWeibo = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeibo.registerApp();
        AppUtils.setImmersionTypeForLogin(this);
    }

    Intent it;
    private ProgressDialog progressDialog;
    private boolean jump = true;
    private boolean mIsCouponLogin = false;

    /**
     * Click handler that branches on the clicked view's id. Each social button shows the dialog
     * before starting its SDK flow, then records an analytics event.
     */
    public void run(View v) {

        switch (v.getId()) {

            case R.id.returnBtn:
                finish();
                break;

            case R.id.qq_login:
                progressDialog.show();
                tencentLogin();
                MobclickAgent.onEvent(BaseApplication.getInstance(),"login_qq_click");
                break;

            case R.id.weichat_login:
                progressDialog.show();
                weichatLogin();
                MobclickAgent.onEvent(BaseApplication.getInstance(),"login_wechat_click");
                break;

            case R.id.sina_login:
                progressDialog.show();
                sinaWeiBoLogin();
                MobclickAgent.onEvent(BaseApplication.getInstance(),"login_weibo_click");
                break;

            case R.id.registerBtn: {
                Intent register = new Intent(LoginActivity.this, SmsVerifyActivity.class);
                register.putExtra(EXTRA_JUMP_WHEN_SUCCESS, jump);
                // Type 0 opens SmsVerifyActivity for plain registration; the 40006 error path uses
                // type 3 with social data.
                register.putExtra("type", 0);
                startActivity(register);
                MobclickAgent.onEvent(BaseApplication.getInstance(),"register_button_click");
                break;
            }

            case R.id.loginBtn: {
                Intent login = new Intent(LoginActivity.this, LoginInfoActivity.class);
                login.putExtra(EXTRA_JUMP_WHEN_SUCCESS, jump);
                startActivity(login);
                MobclickAgent.onEvent(BaseApplication.getInstance(),"login_button_click");
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard hidden and sets up the title bar each time the screen returns to the
        // foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mTitleView.setTitle(getString(R.string.login_btn));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override public void onLeftClicked() {
                finish();
            }
        });

        // A dialog still showing when the user comes back here is cancelled, so one shown before
        // leaving for a login flow does not stay up.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 清除社会化登录缓存
     */
    public void logoutSns() {
        // Clearing social login state currently means only clearing WebView cookies via
        // logoutSina.
        logoutSina();
    }

    /**
     * 腾讯QQ登录
     */
    private void tencentLogin() {
        // Cookies are cleared and any Tencent session logged out first, so the login starts from a
        // fresh authorization.
        logoutSns();
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.logout(this);
        // Requests the get_simple_userinfo scope; the outcome goes to BaseUiListener.
        mTencent.login(this, "get_simple_userinfo", new BaseUiListener());
    }

    /**
     * SinaWeibo登录
     */
    private void sinaWeiBoLogin() {
        logoutSns();
        // Builds the Weibo auth info from the app key, redirect address and requested scope list.
        AuthInfo mWeiboAuth = new AuthInfo(LoginActivity.this, "YOUR_WEIBO_APP_KEY", "https://openapi.baidu.com/social/oauth/2.0/receiver",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mWeiboAuth);
        // The result comes back through onActivityResult, which forwards it here so AuthListener
        // is called.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 清除SinaWeibo登录缓存
     */
    public void logoutSina() {
        // CookieSyncManager must be created before getInstance is used; removeAllCookie then wipes
        // cookies that WebView based authorization may have kept.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 微信登录
     */
    private void weichatLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Without the WeChat app only a toast is shown; otherwise the request is sent and the
        // result arrives later as a WeiChatAuthSuccessEvent.
        if (!api.isWXAppInstalled()) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.weichat_uninstall));
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value is sent with the request and returned by WeChat with its response.
            req.state = AppConstant.WEIXIN_STATE;
            api.sendReq(req);
        }
    }

    /**
     * Safe to call repeatedly; exceptions from dismiss are swallowed so a callback arriving after
     * the window is gone does not crash.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only Weibo SSO uses activity results here; the check skips the call when no Weibo login
        // was started.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * A new intent with either the jump or the finish extra set to true closes this screen.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("jump", false)) {
            finish();
        }
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }

    /**
     * 通用登录
     */
    private void requestSocialLogin(final QQReturnEntity qq) {
        // Posts the entity to the social_login endpoint with the map from AppUtils.getOAuthMap.
        // Username and password come from the entity and are unset for entities built by the
        // callbacks here, unless the 40006 path filled the name.
        GsonRequest<UserModel> req = new GsonRequest<UserModel>(Request.Method.POST, Urls.SERVER_PATH + "/v2/user/social_login",
                UserModel.class, AppUtils.getOAuthMap(this), new HashMap<String, String>() {
            {
                put("username", qq.getName());
                put("access_token", qq.getAccess_token());
                put("platform", qq.getPlatform());
                put("open_id", qq.getOpenid());
                put("expire_in", qq.getExpires_in());
                put("password", qq.getPassword());

            }
        }, new Response.Listener<UserModel>() {
            @Override
            public void onResponse(UserModel response) {
                // Receives the UserModel produced by onParse below.
                dismissProgress();
                UserEntity user = null;
                if (response != null) {
                    user = response.getUser();
                }
                // A response without a user counts as a failed login and shows a toast.
                if (user != null) {
                    // Resets the notification setting, stores the user in the database, saves home
                    // team and follow flag and posts matching events; onParse has already done the
                    // preference and event steps when the token is non-empty, so those run twice
                    // then.
                    AppSharePreferences.saveNotificationSetting(getApplicationContext(), "");
                    DatabaseHelper.insertUser(getApplicationContext(), user);
                    AppSharePreferences.saveMajorTeam(context, user.getHometeam());
                    AppSharePreferences.setFollowFlag(context, user.isFollow_flag());
                    EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(user.getHometeam()));
                    if (user.isFollow_flag()) {
                        EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(user.isFollow_flag()));
                    }
                    if (user.getNotify() != null) {
                        // follow and message are ints, while mention, quote and up are strings
                        // that their getters read as integers. Example: follow 2, mention
                        // "3", quote "0", message 1 and up "4" give a count of 10.
                        int notifyCount = user.getNotify().getFollow() + user.getNotify().getMention()
                                + user.getNotify().getQuote()
                                + user.getNotify().getMessage()
                                + user.getNotify().getUp();
                        AppSharePreferences.saveNotifyCount(getApplicationContext(), notifyCount);
                    }
                    // Closes the screen after any successful login, whatever jump holds.
                    finish();
                } else {
                    AppUtils.showToast(context, getString(R.string.login_exception));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress();
                // An error that yields no ErrorEntity gets the generic login_exception toast.
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                if (null != entity) {
                    // Code 40006 copies avatar and nickname from the error params into the entity
                    // and opens SmsVerifyActivity with type 3, the serialized entity under
                    // "social" and the jump flag; other codes show the server message.
                    if (entity.getErrCode() == 40006) {
                        final Intent it = new Intent(context, SmsVerifyActivity.class);
                        final Bundle bundle = new Bundle();
                        qq.setHead(entity.getParams().getAvatar());
                        qq.setName(entity.getParams().getNickname());
                        bundle.putSerializable("social", qq);
                        it.putExtra("social", bundle);
                        it.putExtra("type", 3);
                        it.putExtra(EXTRA_JUMP_WHEN_SUCCESS, jump);
                        context.startActivity(it);
                    } else {
                        AppUtils.showToast(context, entity.getMessage());
                    }
                } else {
                    AppUtils.showToast(context, getString(R.string.login_exception));
                }
            }
        }, new GsonRequest.OnParseNetworkResponseListener<UserModel>() {

            // Decodes the body with the charset from the response headers and parses it into
            // UserModel with fastjson. Only an UnsupportedEncodingException is turned into a
            // ParseError response.
            @Override
            public Response<UserModel> onParse(NetworkResponse response) {
                Response<UserModel> mResponse;
                try {
                    String jsonstring = null;
                    jsonstring = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    mResponse = Response.success(
                            JSON.parseObject(jsonstring, UserModel.class),
                            HttpHeaderParser.parseCacheHeaders(response));
                    if (mResponse.isSuccess() && mResponse.result != null) {
                        if (mResponse.result.getUser() != null) {
                            // Only a user with a non-empty access token has its home team and
                            // follow flag saved, its events posted and itself cached in
                            // AppConstant.mCacheUserEntity.
                            if (mResponse.result.getUser().getAccess_token() != null && !mResponse.result.getUser().getAccess_token().equals("")) {
                                AppSharePreferences.saveMajorTeam(context, mResponse.result.getUser().getHometeam());
                                AppSharePreferences.setFollowFlag(context, mResponse.result.getUser().isFollow_flag());
                                EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(mResponse.result.getUser().getHometeam()));
                                if (mResponse.result.getUser().isFollow_flag()) {
                                    EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(mResponse.result.getUser().isFollow_flag()));
                                }
                                AppConstant.mCacheUserEntity = mResponse.result.getUser();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mResponse = Response.error(new ParseError(e));
                }
                return mResponse;
            }
        });
        // addRequest comes from the base class and queues the request.
        addRequest(req);
    }

    /**
     * Keeps the title bar opaque on this screen.
     */
    @Override public boolean needTitleTransparent() {
        return false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with onCreate so the destroyed activity receives no further WeChat
        // events.
        EventBus.getDefault().unregister(this);
    }


}
