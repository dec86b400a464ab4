/*
 * Runs the sign-in screen. On creation it first opens the verification SDK's one-tap page over the
 * form. If that page is unavailable, fails or is left through its custom link, the user gets a
 * form that switches between phone plus SMS code and username plus password, or three social
 * buttons. Phone, account and one-tap replies all end in onLoginOk, while social logins go through
 * the LoginUtils singleton and come back through onLoginCallback. Server error codes can lead to a
 * captcha, a bind-phone screen or a verification screen whose result returns through
 * onActivityResult and resubmits via onSubmitClick. When another app opened the screen to
 * authorize, success hands off through login4Sdk and cancel reports back through loginCancel4Sdk.
 */
package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.UserManager;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.model.SocialAccountInfo;
import com.ralvador.core.social.callback.ShareRequest;
import com.ralvador.core.social.callback.SocialLoginCallback;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.LoginSuccessEvent;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.CountryCodeActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.DqdJson;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EmptyView;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.LoginUtils;
import com.ralvador.usercenter.LoginTypeStore;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.usercenter.model.UserModel;
import com.ralvador.usercenter.utils.captcha.DqdCaptchaManager;
import com.alvoro.core.PasswordEncryptor;
import com.github.mzule.activityrouter.annotation.Router;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity is its own TextWatcher and click listener. One afterTextChanged serves all four
 * input fields, and one onClick dispatches on view id for every button and link. A new control
 * therefore needs both a listener registration in onCreate and a branch in onClick.
 */
@Router
@Route(path = "/BnUserCenter/Login")
@NBSInstrumented
public class LoginActivity extends BaseDqdActivity implements TextWatcher, View.OnClickListener {

    /**
     * Request code for LoginVerifyActivity and SmsVerifyActivity. onActivityResult reads
     * verifyToken and SocialLogin from their result and resubmits the login.
     */
    public static final int BIND_CODE = 88;
    /**
     * Intent extra read into jump in onCreate. It defaults to true when missing, and start() sets
     * it to false so a phone login returns RESULT_OK to the caller instead of going through
     * login4Sdk.
     */
    public static final String EXTRA_JUMP_WHEN_SUCCESS = "jump_when_success";
    /**
     * Milliseconds between countdown ticks of the resend button.
     */
    private static final int DELAY = 1000;
    private static final String TAG = "LoginActivity";
    public NBSTraceUnit _nbs_trace;
    protected DeprecatedTitleView mTitleView;
    EditText mPhoneEt;
    EditText mCodeEt;
    EditText mNickNameEt;
    EditText mPasswordEt;
    TextView mAreaTv;
    TextView mVerify;
    View mPhoneLoginLayout;
    View mAccountLoginLayout;
    TextView mLoginTypeTv;
    TextView mAutoRregisterTv;
    View mPlaceHolder;
    TextView user_protocol_tv;
    EmptyView emptyView;
    TextView private_policy_tv;
    /**
     * Cleared only by the custom link on the one-tap page. While it is true, a 6002 result from
     * the one-tap flow closes this activity; once it is false, that result leaves the form open.
     */
    boolean mFinish = true;
    private ProgressDialog dialog;
    /**
     * Chooses which form is visible, which fields afterTextChanged checks, which request
     * onSubmitClick sends and which branch onLoginOk uses for any reply, including the one-tap
     * reply.
     */
    boolean mIsPhoneLoginType = true;
    /**
     * Starting value of time. The countdown shows 60 down to 0, so the resend button stays
     * disabled for 61 ticks of DELAY.
     */
    private final int CYCLE = 60;
    Handler mHandler = new Handler();
    private Button mLogin;
    /**
     * Token returned by a verification screen. It is stored here and also passed straight to
     * onSubmitClick.
     */
    private String verifyToken;
    private String mAppId;
    private String mAppName;
    private String mAppIconPath;
    private String mFrom;
    private String mPackageName;
    private boolean jump = true;
    /**
     * True when another app opened this screen to authorize. login4Sdk and loginCancel4Sdk do
     * nothing unless it is set, and it is forwarded to BindPhoneActivity.
     */
    private boolean mIsByAuthorize;
    /**
     * Guards only the account-password request against a second submit while one is in flight.
     * Both listeners clear it, but only after their finishing checks pass.
     */
    private AtomicBoolean mRequesting = new AtomicBoolean(false);
    /**
     * Last social account returned by SocialShareManager. onSubmitClick reuses it when a captcha
     * or verification step retries a social login with type 1.
     */
    SocialAccountInfo mSocialAccountInfo;

    /**
     * Opens the screen with jump false, so the phone branch of onLoginOk finishes with RESULT_OK
     * instead of calling login4Sdk. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
     * the framework rejects startActivity from such a context without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_JUMP_WHEN_SUCCESS, false);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Static helper that takes a Context; it does not replace the activity's own getIntent(),
     * which onCreate uses to read the launch extras. The returned intent carries no extras, so
     * jump defaults to true and mIsByAuthorize to false.
     */
    public static Intent getIntent(final Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Order matters here. Views are looked up and listeners registered before jLogin, because the
     * one-tap callbacks use emptyView and the loading dialog. refreshLoginType then marks the
     * social platform used last time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Registered so onEventMainThread can close this screen on a LoginSuccessEvent; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setWithAnim(false);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLoginStyle();
        mTitleView.setTitleWithColor(getString(R.string.phone_login), Color.BLACK, true);
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            // The back arrow reports a cancel to the calling app when authorizing, then closes the
            // screen.
            @Override
            public void onLeftClick() {
                loginCancel4Sdk(ApiConfig.IntentKeys.cancelCode);
                finish();
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
        // A missing jump extra means true and a missing isByAuthorize means false. The string
        // extras may be null; they are forwarded to other screens or used by the SDK hand-offs,
        // and mFrom is sent with account logins only when it is non-empty.
        if (getIntent() != null) {
            jump = getIntent().getBooleanExtra(EXTRA_JUMP_WHEN_SUCCESS, true);
            mIsByAuthorize = getIntent().getBooleanExtra(ApiConfig.IntentKeys.isByAuthorizeKey, false);
            mPackageName = getIntent().getStringExtra(ApiConfig.IntentKeys.packageNameKey);
            mAppName = getIntent().getStringExtra(ApiConfig.IntentKeys.appNameKey);
            mAppIconPath = getIntent().getStringExtra(ApiConfig.IntentKeys.appIconPathKey);
            mAppId = getIntent().getStringExtra(ApiConfig.IntentKeys.appIdKey);
            mFrom = getIntent().getStringExtra("from");
        }

        mLogin = (Button) findViewById(R.id.loginBtn);
        mAreaTv = (TextView) findViewById(R.id.area);
        mVerify = (TextView) findViewById(R.id.verify);
        mPhoneLoginLayout = findViewById(R.id.phone_login_layout);
        mAccountLoginLayout = findViewById(R.id.account_login_layout);
        mLoginTypeTv = (TextView) findViewById(R.id.account_login);
        mAutoRregisterTv = (TextView) findViewById(R.id.auto_register);
        mPlaceHolder = findViewById(R.id.placeholder);
        mNickNameEt = (EditText) findViewById(R.id.nick_name);
        mPasswordEt = (EditText) findViewById(R.id.password);
        emptyView = (EmptyView) findViewById(R.id.view_list_empty_layout);
        user_protocol_tv = (TextView) findViewById(R.id.user_protocol_tv);
        private_policy_tv = (TextView) findViewById(R.id.private_policy_tv);
        addUnderLine(user_protocol_tv);
        addUnderLine(private_policy_tv);
        // The button starts disabled; afterTextChanged enables it once both fields of the current
        // form have text.
        disableLogin();

        StatusBarTextColorHelper.setLightStatusBar(this);

        findViewById(R.id.weichat_login).setOnClickListener(this);
        findViewById(R.id.qq_login).setOnClickListener(this);
        findViewById(R.id.sina_login).setOnClickListener(this);
        findViewById(R.id.question).setOnClickListener(this);
        findViewById(R.id.findPwdBtn).setOnClickListener(this);
        mLogin.setOnClickListener(this);
        private_policy_tv.setOnClickListener(this);
        user_protocol_tv.setOnClickListener(this);
        mLoginTypeTv.setOnClickListener(this);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mCodeEt = (EditText) findViewById(R.id.verifyCode);
        mVerify.setOnClickListener(this);
        mAreaTv.setOnClickListener(this);
        mPhoneEt.addTextChangedListener(this);
        mCodeEt.addTextChangedListener(this);
        mNickNameEt.addTextChangedListener(this);
        mPasswordEt.addTextChangedListener(this);
        // Fetches the country list in the background so the area check in onClick has data. jLogin
        // then starts the one-tap attempt over the form.
        requestCountry();
        jLogin();
        refreshLoginType();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void addUnderLine(TextView textView) {
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Every path through this method, including the early returns, calls onClickEventExit to
        // close the span that onClickEventEnter opens.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.loginBtn) {
            // Passes no captcha, no token and type 0, so onSubmitClick picks the phone or account
            // request from mIsPhoneLoginType.
            onSubmitClick(null, null, 0);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "login_button_click");
        } else if (id == R.id.qq_login) {
            // The loading dialog stays up until the social callback or onLoginCallback dismisses
            // it. The platform numbers 2, 1 and 4 passed by these three buttons are the values
            // saveLoginType later reads back from info.platform.
            showLoadingDialog();
            SocialShareManager.getInstance().login(2, this, callback);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "login_qq_click");
        } else if (id == R.id.sina_login) {
            showLoadingDialog();
            SocialShareManager.getInstance().login(1, this, callback);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "login_weibo_click");
        } else if (id == R.id.weichat_login) {
            showLoadingDialog();
            SocialShareManager.getInstance().login(4, this, callback);
            MobclickAgent.onEvent(AppContextHolder.getContext(), "login_wechat_click");
        } else if (id == R.id.user_protocol_tv) {
            Intent intent = SchemeRouter.getInstance().resolve(context, "ralvador:///url/https://m.app.example/serviceProtocol.html");
            intent.putExtra("title_mode", 1);
            startActivity(intent);
        } else if (id == R.id.private_policy_tv) {
            Intent intent = SchemeRouter.getInstance().resolve(context, "ralvador:///url/https://topic.app.example/webapp/privacy/privacy.html");
            intent.putExtra("title_mode", 1);
            startActivity(intent);
        } else if (id == R.id.question) {
            Intent intent = SchemeRouter.getInstance().resolve(context, "ralvador://v1/other/feedback");
            if (intent != null) startActivity(intent);
        } else if (id == R.id.account_login) {
            // Toggles between the two forms. The auto-register hint and the placeholder always
            // take opposite visibility, and the toggle label names the mode the user can switch
            // to.
            if (mIsPhoneLoginType) {
                mIsPhoneLoginType = false;
                mPhoneLoginLayout.setVisibility(View.GONE);
                mAccountLoginLayout.setVisibility(View.VISIBLE);
                mAutoRregisterTv.setVisibility(View.GONE);
                mPlaceHolder.setVisibility(View.VISIBLE);
                mLoginTypeTv.setText(getString(R.string.message_login));
                mTitleView.setTitleWithColor(getString(R.string.account_login), Color.BLACK, true);
            } else {
                mPhoneLoginLayout.setVisibility(View.VISIBLE);
                mAccountLoginLayout.setVisibility(View.GONE);
                mAutoRregisterTv.setVisibility(View.VISIBLE);
                mPlaceHolder.setVisibility(View.GONE);
                mIsPhoneLoginType = true;
                mLoginTypeTv.setText(getString(R.string.account_login));
                mTitleView.setTitleWithColor(getString(R.string.phone_login), Color.BLACK, true);
            }
        } else if (id == R.id.area) {
            // Counts the keys under all in the saved country JSON. With exactly one entry the
            // picker is not opened and a not-ready toast is shown. An empty string or any parse
            // error falls through and opens CountryCodeActivity with request code 1. Example: an
            // all object with two country keys gives count 2 and opens the picker.
            try {
                String jsonStr = PreferenceUtils.getCountryCodes(this);
                int count = 0;
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonStr);
                    Iterator<String> iterator = jsonObject.getJSONObject("all").keys();
                    while (iterator != null && iterator.hasNext()) {
                        count++;
                        iterator.next();
                    }
                    if (count == 1) {
                        ToastUtil.show(context, getString(R.string.country_not_ready));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
            } catch (Exception e) {
            }
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
        } else if (id == R.id.verify) {
            // Without a phone number, no code is requested and the countdown is not started.
            if (mPhoneEt.getText() == null || mPhoneEt.getText().toString().length() == 0) {
                ToastUtil.show(getString(R.string.enter_phone));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            requestGetVerifyCode();
            // The countdown starts as soon as the request is queued, not when it succeeds. The
            // failure paths in requestGetVerifyCode stop it again through resetRunnale and
            // enableVerify.
            mHandler.post(runnable);
        } else if (id == R.id.findPwdBtn) {
            // Passes jump, type 1 and the authorize extras, so the reset screen gets the same
            // launch context this screen received.
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra(EXTRA_JUMP_WHEN_SUCCESS, jump);
            intent.putExtra("type", 1);
            intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
            intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
            intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
            intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
            startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void jLogin() {
        //不支持认证功能时直接显示普通登录页
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            Log.i(TAG, "jpush code: 当前网络环境不支持认证");
            emptyView.show(false);
            return;
        }
        // The overlay covers the form while the one-tap page is up. Every result path hides it
        // again.
        emptyView.onEmpty("登录中...");
        showLoadingDialog();
        // The custom layout is applied before loginAuth, so the page opens with it.
        JVerificationInterface.setCustomUIWithConfig(getUIConfig());
        JVerificationInterface.loginAuth(this, true, new VerifyListener() {

            @Override
            public void onResult(int code, String content, String operator) {
                // 成功时 content 为登录令牌，不写入日志
                Log.d(TAG, "jpush code:" + code + "]message=" + (code == 6000 ? "***" : content) + ", operator=" + operator);
                // Code 6000 puts the login token in content, and requestFastlogin exchanges it on
                // the server; the loading dialog stays up until that request answers. Code 6002
                // closes this activity one millisecond later with no transition, unless the custom
                // link cleared mFinish. Any other code only uncovers the form.
                switch (code) {
                    case 6000:
                        emptyView.show(false);
                        requestFastlogin(content);
                        break;
                    case 6002:
                        if (mFinish) postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                overridePendingTransition(0, 0);
                            }
                        }, 1);
                        dismissLoadingDialog();
                        emptyView.show(false);
                        break;
                    default:
                        dismissLoadingDialog();
                        emptyView.show(false);
                        break;
                }
            }
        });
    }

    /**
     * Builds the one-tap page layout. The logo, number, slogan and button offsets grow in that
     * order down the page. The extra text link sits 315 dp from the top, converted to pixels by
     * DensityUtil, and is centered horizontally.
     */
    private JVerifyUIConfig getUIConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.right_close);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgView.setPadding(DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 15), DensityUtil.dp2px(this, 15), 0);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        imgView.setLayoutParams(imgParams);

        TextView textView = new TextView(this);
        textView.setText("使用其他账号登录");
        textView.setTextColor(getResources().getColor(R.color.lib_color_font3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(0, DensityUtil.dp2px(this, 315), 0, 0);
        tvParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setLayoutParams(tvParams);

        builder.setAuthBGImgPath("main_bg") //设置背景图片
                .setNavColor(0xff0086d0)
                .setNavText("登录")  //导航栏标题文字
                .setNavTextColor(Color.WHITE)//导航栏标题文字颜色
                .setNavReturnImgPath("return_btn_style3") //返回按钮图标
                .setLogoWidth(132)  //logo宽度
                .setLogoHeight(34)  //logo高度
                .setNavReturnBtnHidden(false)
                .setLogoHidden(false)
                .setNumberColor(0xff333333)  //手机号码字体颜色
                .setLogBtnText("一键登录")  //登录按钮文字
                .setLogBtnTextSize(17)  //登录按钮文字大小
                .setLogBtnTextColor(Color.WHITE) //登录按钮文字颜色
                .setLogBtnHeight(45) //登录按钮高度
                .setLogBtnImgPath("umcsdk_login_btn_bg")
                .setAppPrivacyOne("用户协议", "https://m.app.example/serviceProtocol.html")
                .setAppPrivacyTwo("隐私政策", "https://topic.app.example/webapp/privacy/privacy.html")
                .setAppPrivacyColor(0xff888888, 0xff999999)
                .setUncheckedImgPath("umcsdk_uncheck_image")
                .setCheckedImgPath("umcsdk_check_image")
                .setSloganTextColor(0xff888888)//标语字体颜色
                .setLogoImgPath("logo_cm")
                .setLogoOffsetY(50)
                .setNumFieldOffsetY(150)
                .setSloganOffsetY(190)
                .setLogBtnOffsetY(250)
                .setNumberSize(30)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyState(true)
                .setNavTransparent(true)
                .setPrivacyOffsetY(35)
                .addCustomView(textView, true, new JVerifyUIClickCallback() {
                    // The other-account link clears mFinish before dismissing the page, so a later
                    // 6002 result does not close this activity, and then uncovers the form.
                    @Override
                    public void onClicked(Context context, View view) {
                        mFinish = false;
                        JVerificationInterface.dismissLoginAuthActivity();
                        emptyView.show(false);
                    }
                });
        return builder.build();
    }

    /**
     * Creates the dialog once and reuses it, so repeated calls show the same instance.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.show();
    }

    /**
     * Skips dismissal while the activity is finishing, since late network or SDK callbacks can
     * arrive after finish.
     */
    private void dismissLoadingDialog() {
        if (!isFinishing() && dialog != null && dialog.getContext() != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Keeps the soft keyboard hidden each time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the social manager first, so its login flows see their result even
        // when a branch below also handles the same code.
        SocialShareManager.getInstance().forwardResult(requestCode, resultCode, data);

        // Request code 11101 is also passed to handleResult.
        if (requestCode == 11101) {
            SocialShareManager.getInstance().handleResult(requestCode, resultCode, data);
        } else if (requestCode == BIND_CODE) {
            if (data != null) {
                verifyToken = data.getStringExtra("verifyToken");
                boolean socialLogin = data.getBooleanExtra("SocialLogin", false);
                onSubmitClick(null, verifyToken, socialLogin ? 1 : 0);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                return;
            }
            countryCode = data.getStringExtra("country_code");
            String code = "+86";
            if (!TextUtils.isEmpty(data.getStringExtra("code"))) {
                code = "+" + data.getStringExtra("code");
            }
            String name = getString(R.string.china);
            if (!TextUtils.isEmpty(data.getStringExtra("country"))) {
                name = data.getStringExtra("country");
            }
            mAreaTv.setText(code);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("jump", false)) {
            login4Sdk();
            finish();
        } else if (intent.getBooleanExtra("finish", false)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Receives the result of the three social buttons. On success it keeps the account in
     * mSocialAccountInfo for later retries and sends it to the server with no captcha or token.
     * Cancel and error only show a toast and close the dialog.
     */
    private ShareRequest callback = new SocialLoginCallback() {
        @Override
        public void onSuccess(SocialAccountInfo info) {
            super.onSuccess(info);
            mSocialAccountInfo = info;
            requestSocialLogin(info, null, null);
        }

        @Override
        public void onCancel() {
            super.onCancel();
            ToastUtil.show(context, getString(R.string.login_cancel));
            dismissLoadingDialog();
        }

        @Override
        public void onError(@Nullable Exception e, String msg) {
            super.onError(e, msg);
            ToastUtil.show(context, getString(R.string.login_exception));
            dismissLoadingDialog();
        }
    };

    /**
     * The callback is installed on the LoginUtils singleton before each request, so the result
     * comes back to this instance's onLoginCallback.
     */
    private void requestSocialLogin(SocialAccountInfo info, String captchaValidate, String verifyToken) {
        LoginUtils.getInstance().setLoginCallback(onLoginCallback);
        LoginUtils.getInstance().requestSocialLogin(info, getActivity(), captchaValidate, verifyToken);
    }

    LoginUtils.LoginCallback onLoginCallback = new LoginUtils.LoginCallback() {

        @Override
        public void onSuccess(UserModel userModel, SocialAccountInfo info) {
            // The dialog is closed first on both outcomes. A reply without a user leaves the
            // screen open and shows an error toast.
            dismissLoadingDialog();
            UserEntity user = null;
            if (userModel != null) {
                user = userModel.getUser();
            }
            if (user != null) {
                UserManager.getInstance().saveUser(user);
                setResult(RESULT_OK);
                login4Sdk();
                finish();
            } else {
                ToastUtil.show(context, getString(R.string.login_exception));
            }
            // This runs even when no user came back. info must be non-null here because
            // saveLoginType reads info.platform.
            saveLoginType(info);
        }

        @Override
        public void onError(VolleyError volleyError, final SocialAccountInfo info) {
            dismissLoadingDialog();

            // 40006 opens BindPhoneActivity with the social credentials and does not wait for a
            // result. 40005 shows a captcha whose result retries as type 1. 40007 opens a
            // verification screen for result BIND_CODE. Any other parsed error shows the server
            // message; an error that does not parse shows a generic failure.
            ErrorEntity errorEntity = AppUtils.parseError(volleyError);
            if (errorEntity != null) {
                if (errorEntity.getErrCode() == 40006) {
                    // 跳转绑定手机页
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    QQReturnEntity qqReturnEntity = QQReturnEntity.parse(info);
                    if (errorEntity.getParams() != null) {
                        qqReturnEntity.setHead(errorEntity.getParams().getAvatar());
                        qqReturnEntity.setName(errorEntity.getParams().getNickname());
                    }
                    intent.putExtra("username", "");
                    intent.putExtra("access_token", info.accessToken);
                    intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                    intent.putExtra("open_id", info.openId);
                    intent.putExtra("expire_in", info.expiresIn);
                    intent.putExtra("password", "");
                    intent.putExtra("app", AppUtils.getAppKey(LoginActivity.this));
                    intent.putExtra(ApiConfig.IntentKeys.isByAuthorizeKey, mIsByAuthorize);
                    intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
                    intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
                    intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
                    intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
                    context.startActivity(intent);

                } else if (errorEntity != null && errorEntity.getErrCode() == 40005) {
                    DqdCaptchaManager.getDefault().setNeedCaptcha(true);
                    showCaptcha(1);
                } else if (errorEntity != null && errorEntity.getErrCode() == 40007) {
                    ErrorEntity data = errorEntity.getData();
                    // With a phone number in data, the user verifies it in LoginVerifyActivity.
                    // Without one, SmsVerifyActivity runs with type 4 and the user id. Both set
                    // SocialLogin true so onActivityResult retries the social login; a null data
                    // does nothing.
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getPhone_number())) {
                            Intent intent = new Intent(LoginActivity.this, LoginVerifyActivity.class);
                            intent.putExtra("phone", data.getPhone_number());
                            intent.putExtra("country_code", data.getCountry_code());
                            intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                            intent.putExtra("SocialLogin", true);
                            intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
                            intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
                            intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
                            intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
                            startActivityForResult(intent, BIND_CODE);
                        } else {
                            Intent intent = new Intent(LoginActivity.this, SmsVerifyActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("user_id", data.getUser_id());
                            intent.putExtra("platform", SocialShareManager.getInstance().getPlatformName(info.platform));
                            intent.putExtra("SocialLogin", true);
                            intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
                            intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
                            intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
                            intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
                            startActivityForResult(intent, BIND_CODE);
                        }
                    }
                } else {
                    ToastUtil.show(context, errorEntity.getMessage());
                }
            } else {
                ToastUtil.show(context, getString(R.string.login_exception));
            }
        }
    };

    /**
     * Sends phone_number, the ISO countryCode (CN unless the picker changed it) and the phonelogin
     * type. A reply with a non-zero errCode and a message shows the message and stops the
     * countdown. A success flag only shows that the code was sent. A reply that is neither does
     * nothing and leaves the countdown running.
     */
    public void requestGetVerifyCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_number", mPhoneEt.getText().toString());
        params.put("country_code", countryCode);
        params.put("type", "phonelogin");
        Map<String, String> header = getHeader();
        GsonRequest request = new GsonRequest<VerifyCodeModel>(
                1,
                ApiConfig.ApiEndpoints.baseUrl + "/v2/sms/send",
                VerifyCodeModel.class,
                header,
                params,
                new Response.Listener<VerifyCodeModel>() {
                    @Override
                    public void onResponse(VerifyCodeModel response) {
                        if (response != null) {
                            if (response.errCode != 0 && !TextUtils.isEmpty(response.message)) {
                                showError(response.message);
                                resetRunnale();
                                enableVerify();
                            } else if (response.success) {
                                showError(getString(R.string.verify_code_send));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Returns early for a closing activity so no views are touched. Otherwise
                        // it unlocks the resend button and shows the parsed message or a generic
                        // failure.
                        if (isFinishing() || isDestroyed())
                            return;
                        resetRunnale();
                        enableVerify();
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            showError(errorEntity.getMessage());
                        } else {
                            showError(getString(R.string.request_fail));
                        }
                    }
                }
        );
        addRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        UserManager.getInstance().setListener(null);
        // Removing the runnable stops the countdown from reposting itself after the views are
        // gone.
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Closes this screen when a successful LoginSuccessEvent is posted anywhere in the app.
     * EventBus delivers it on the main thread because of the onEventMainThread method name.
     */
    public void onEventMainThread(LoginSuccessEvent loginEvent) {
        if (isFinishing()) return;
        if (loginEvent != null && loginEvent.success) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // The back key reports a cancel to the calling app when authorizing; the default key
        // handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginCancel4Sdk(ApiConfig.IntentKeys.cancelCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the entry activity inside the calling app's package, named from mPackageName plus a
     * fixed suffix. It passes type 2 and the cancel code, then closes this screen.
     */
    private void loginCancel4Sdk(int cancelCode) {
        if (mIsByAuthorize) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mPackageName, mPackageName + ".DqdEntryActivity"));
            intent.putExtra(ApiConfig.IntentKeys.typeKey, 2);
            intent.putExtra(ApiConfig.IntentKeys.errorCodeKey, cancelCode);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * On success when authorizing, hands the app details to a fixed authorize activity and closes.
     * Otherwise it does nothing, so callers that need to close must call finish themselves.
     */
    private void login4Sdk() {
        if (mIsByAuthorize) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ralvador.news", "com.ralvador.news.DqdAuthActivity"));
            intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
            intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
            intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
            intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Type 1 retries the social login with the stored account and the given captcha or token, and
     * skips every field check. Otherwise the visible form decides. Each branch checks the network
     * and then the two fields in order, stops at the first problem with a toast, and clears the
     * captcha flag before sending. Only the account request forwards captchaValidate and
     * verifyToken.
     */
    private void onSubmitClick(String captchaValidate, String verifyToken, int type) {
        if (type == 1) {
            requestSocialLogin(mSocialAccountInfo, captchaValidate, verifyToken);
        } else if (mIsPhoneLoginType) {
            // Null text is treated the same as empty text by the checks below.
            String phoneNumber = mPhoneEt.getText() != null ? mPhoneEt.getText().toString() : null;
            String verifyCodeStr = mCodeEt.getText() != null ? mCodeEt.getText().toString() : null;
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showError(getString(R.string.network_disable));
                return;
            } else if (TextUtils.isEmpty(phoneNumber)) {
                showError(getString(R.string.phone_no_empty));
                return;
            } else if (TextUtils.isEmpty(verifyCodeStr)) {
                showError(getString(R.string.verify_no_empty));
                return;
            }
            showLoadingDialog();
            DqdCaptchaManager.getDefault().setNeedCaptcha(false);
            requestLogin(phoneNumber, verifyCodeStr);
        } else {
            String accountName = mNickNameEt.getText() != null ? mNickNameEt.getText().toString() : "";
            String accountPwd = mPasswordEt.getText() != null ? mPasswordEt.getText().toString() : "";
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                showError(getString(R.string.network_disable));
                return;
            } else if (TextUtils.isEmpty(accountName)) {
                showError(getString(R.string.username_no_empty));
                return;
            } else if (TextUtils.isEmpty(accountPwd)) {
                showError(getString(R.string.pwd_no_empty));
                return;
            }
            showLoadingDialog();
            DqdCaptchaManager.getDefault().setNeedCaptcha(false);
            requestAccountLogin(accountName, accountPwd, captchaValidate, verifyToken);
        }
    }

    public void showError(String s) {
        ToastUtil.show(this, s);
    }

    /**
     * Exchanges the URI-encoded one-tap token for a user. onLoginOk picks its branch from
     * mIsPhoneLoginType at reply time, and the form starts in phone mode.
     */
    private void requestFastlogin(String loginToken) {
        String api = ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/clicklogin";
        String tag = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginToken", Uri.encode(loginToken));
        params.put("platform", "android");
        params.put("version", "" + ApiConfig.AppState.version);
        GsonRequest<UserModel> request = new GsonRequest<UserModel>(
                1,
                api,
                UserModel.class,
                header,
                params,
                new Response.Listener<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        // Late replies for a finishing or destroyed activity are dropped. The
                        // version check keeps isDestroyed from being called below API 17, where
                        // the method does not exist.
                        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                            return;
                        dismissLoadingDialog();
                        onLoginOk(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed())
                            return;
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        String showMessage = getString(R.string.request_fail);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            showMessage = errorEntity.getMessage();
                        }
                        showError(showMessage);
                        dismissLoadingDialog();
                    }
                },
                new DqdJson.RawJsonParser(UserModel.class));
        HttpClient2.getInstance().add(request, tag);
    }

    /**
     * 电话登录
     */
    private void requestLogin(String phone, String verifyCode) {
        // Sends the phone number, the SMS code and the ISO countryCode. Success and failure are
        // handled the same way as in requestFastlogin.
        String api = ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/clicklogin";
        String tag = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("verify_code", verifyCode);
        params.put("platform", "android");
        params.put("country_code", countryCode);
        params.put("version", "" + ApiConfig.AppState.version);
        GsonRequest<UserModel> request = new GsonRequest<UserModel>(
                1,
                api,
                UserModel.class,
                header,
                params,
                new Response.Listener<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                            return;
                        dismissLoadingDialog();
                        onLoginOk(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed())
                            return;
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        String showMessage = getString(R.string.request_fail);
                        if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                            showMessage = errorEntity.getMessage();
                        }
                        showError(showMessage);
                        dismissLoadingDialog();
                    }
                },
                new DqdJson.RawJsonParser(UserModel.class));
        HttpClient2.getInstance().add(request, tag);
    }

    /**
     * 账号+密码 登录
     */
    private void requestAccountLogin(String loginName, String password, String captchaValidate, String verifyToken) {
        if (mRequesting.get()) return;
        mRequesting.set(true);
        String api = ApiConfig.ApiEndpoints.baseUrl + "/v2/user/login";
        String tag = getRequestTag();
        Map<String, String> header = getHeader();
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", loginName);
        // The password is encrypted by PasswordEncryptor and then URI-encoded before it is sent.
        params.put("password", Uri.encode(new PasswordEncryptor().encrypt(password)));
        // Optional fields are sent only when non-empty: from comes from the launch intent,
        // verify_token from a verification step and NECaptchaValidate from a captcha.
        if (!TextUtils.isEmpty(mFrom)) {
            params.put("from", mFrom);
        }
        if (!TextUtils.isEmpty(verifyToken)) {
            params.put("verify_token", verifyToken);
        }
        if (!TextUtils.isEmpty(captchaValidate)) {
            params.put("NECaptchaValidate", captchaValidate);
        }
        GsonRequest<UserModel> request = new GsonRequest<UserModel>(
                1,
                api,
                UserModel.class,
                header,
                params,
                new Response.Listener<UserModel>() {
                    @Override
                    public void onResponse(UserModel response) {
                        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())
                            return;
                        mRequesting.set(false);
                        dismissLoadingDialog();
                        onLoginOk(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isFinishing() || isDestroyed())
                            return;
                        mRequesting.set(false);
                        dismissLoadingDialog();
                        ErrorEntity errorEntity = AppUtils.parseError(error);
                        // 40005 raises the captcha flag and shows a captcha whose result resubmits
                        // as type 0, which re-reads the account fields. 40007 opens a verification
                        // screen like the social path does, but without SocialLogin, so
                        // onActivityResult resubmits through the form. Other errors show the
                        // server message or a generic failure.
                        if (errorEntity != null && errorEntity.getErrCode() == 40005) {
                            DqdCaptchaManager.getDefault().setNeedCaptcha(true);
                            showCaptcha(0);
                        } else if (errorEntity != null && errorEntity.getErrCode() == 40007) {
                            ErrorEntity data = errorEntity.getData();
                            if (data != null) {
                                if (!TextUtils.isEmpty(data.getPhone_number())) {
                                    Intent intent = new Intent(LoginActivity.this, LoginVerifyActivity.class);
                                    intent.putExtra("phone", data.getPhone_number());
                                    intent.putExtra("country_code", data.getCountry_code());
                                    intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
                                    intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
                                    intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
                                    intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
                                    startActivityForResult(intent, BIND_CODE);
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, SmsVerifyActivity.class);
                                    intent.putExtra("type", 4);
                                    intent.putExtra("user_id", data.getUser_id());
                                    intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
                                    intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
                                    intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
                                    intent.putExtra(ApiConfig.IntentKeys.appIdKey, mAppId);
                                    startActivityForResult(intent, BIND_CODE);
                                }
                            }
                        } else {
                            String showMessage = getString(R.string.request_fail);
                            if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                                showMessage = errorEntity.getMessage();
                            }
                            showError(showMessage);
                        }
                    }
                },
                new DqdJson.RawJsonParser(UserModel.class));
        HttpClient2.getInstance().add(request, tag);
    }

    /**
     * type goes back to onSubmitClick on success: 0 for an account login, 1 for a social one.
     * Fail, cancel and load-ready do nothing; the error path that led here has already closed the
     * loading dialog.
     */
    private void showCaptcha(final int type) {
        DqdCaptchaManager.getDefault().tryToShowCaptcha(this, new DqdCaptchaManager.Callback() {
            @Override
            public void onCaptchaOk(boolean yidun, String validate) {
                onSubmitClick(validate, null, type);
            }

            @Override
            public void onCaptchaFail() {

            }

            @Override
            public void onCaptchaCancel() {

            }

            @Override
            public void onCaptchaLoadReady() {

            }
        });
    }

    /**
     * ISO code sent as country_code with the SMS and phone-login requests. It is kept separate
     * from the dialing prefix shown in mAreaTv.
     */
    String countryCode = "CN";// 默认国内

    /**
     * A login counts as done only when the user has a non-empty access token, and the user is then
     * saved before any screen change. In phone mode, jump_change_username opens
     * SetUserNameActivity with the token and keeps this screen open; otherwise jump chooses
     * between login4Sdk plus finish and RESULT_OK plus finish. In account mode, authorization goes
     * through login4Sdk, otherwise RESULT_OK is returned. A missing token shows the server error
     * or a default message that differs by mode.
     */
    private void onLoginOk(UserModel response) {
        UserEntity userEntity = null;
        if (response != null) {
            userEntity = response.getUser();
        }

        if (mIsPhoneLoginType) {
            if (userEntity != null) {
                if (userEntity.getAccess_token() != null && !userEntity.getAccess_token().equals("")) {
                    UserManager.getInstance().saveUser(userEntity);
                    if (userEntity.jump_change_username) {// 跳转设置用户名
                        Intent intent = new Intent(this, SetUserNameActivity.class);
                        intent.putExtra("token", userEntity.access_token);
                        startActivity(intent);
                    } else {
                        if (jump) {
                            login4Sdk();
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    String showMessage = getString(R.string.request_fail);
                    if (userEntity.getError() != null && !TextUtils.isEmpty(userEntity.getError().getMessage())) {
                        showMessage = userEntity.getError().getMessage();
                    }
                    showError(showMessage);
                }
            } else {
                showError(getString(R.string.request_fail));
            }
        } else {
            if (userEntity != null) {
                if (userEntity.getAccess_token() != null && !userEntity.getAccess_token().equals("")) {
                    UserManager.getInstance().saveUser(userEntity);
                    if (mIsByAuthorize) {
                        login4Sdk();
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    String showMessage = getString(R.string.username_or_pwd_error);
                    if (userEntity.getError() != null && !TextUtils.isEmpty(userEntity.getError().getMessage())) {
                        showMessage = userEntity.getError().getMessage();
                    }
                    showError(showMessage);
                }
            } else {
                showError(getString(R.string.username_or_pwd_error));
            }
        }
        // Saved on every path, success or not. refreshLoginType shows no marker for 4, so the next
        // visit shows no last-used social label.
        LoginTypeStore.getInstance().save(4);
    }

    /**
     * Stores the raw response string for the area check in onClick. Errors are ignored, so any
     * list saved earlier is kept.
     */
    public void requestCountry() {
        PostRequest request = new PostRequest(0,
                ApiConfig.ApiEndpoints.baseUrl + "/v2/sms/countries",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PreferenceUtils.saveCountryCodes(LoginActivity.this.context, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setHeader(getHeader());
        addRequest(request);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mIsPhoneLoginType) {
            if (mPhoneEt.getText() != null && mCodeEt.getText() != null && mPhoneEt.getText().toString().length() > 0 && mCodeEt.getText().toString().length() > 0) {
                enableLogin();
            } else {
                disableLogin();
            }
        } else {
            if (mNickNameEt.getText() != null && mNickNameEt.getText().toString().length() > 0 && mPasswordEt.getText() != null && mPasswordEt.getText().toString().length() > 0) {
                enableLogin();
            } else {
                disableLogin();
            }
        }
    }

    /**
     * Maps the platform numbers the buttons used to the stored last-type values read by
     * refreshLoginType: 4 to 1, 2 to 2 and 1 to 3. Any other platform stores nothing.
     */
    private void saveLoginType(SocialAccountInfo info) {
        if (info.platform == 4) {
            LoginTypeStore.getInstance().save(1);
        } else if (info.platform == 2) {
            LoginTypeStore.getInstance().save(2);
        } else if (info.platform == 1) {
            LoginTypeStore.getInstance().save(3);
        }
    }

    /**
     * Shows the last-used label next to the matching button: 1 shows tv_last_wechat, 2 shows
     * tv_last_qq and 3 shows tv_last_weibo. Any other stored value shows none.
     */
    private void refreshLoginType() {
        int lastType = LoginTypeStore.getInstance().getLastType();
        if (lastType == 1) {
            findViewById(R.id.tv_last_wechat).setVisibility(View.VISIBLE);
        } else if (lastType == 2) {
            findViewById(R.id.tv_last_qq).setVisibility(View.VISIBLE);
        } else if (lastType == 3) {
            findViewById(R.id.tv_last_weibo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each tick shows the current time and then decrements it, reposts itself after DELAY and
     * keeps the button disabled. Starting at 60 it shows 60, 59, down to 0. On the tick that shows
     * 0, time becomes -1, so resetRunnale restores 60, shows the resend label and removes the
     * repost made earlier in that tick, and the button is enabled again.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mVerify.setText((time--) + getString(R.string.second));
            mHandler.postDelayed(runnable, DELAY);

            disenableVerify();
            if (time < 0) {
                resetRunnale();
                enableVerify();
            }
        }
    };
    /**
     * Declared after runnable but read only when the runnable runs, so the field order has no
     * effect.
     */
    private int time = CYCLE;


    /**
     * Stops the countdown and resets it for the next send. It is called when the SMS request fails
     * and when the countdown runs out.
     */
    public void resetRunnale() {
        time = CYCLE;
        mVerify.setText(getString(R.string.resend));
        mHandler.removeCallbacks(runnable);
    }

    private void enableLogin() {
        mLogin.setEnabled(true);
        mLogin.setClickable(true);
    }

    private void disableLogin() {
        mLogin.setEnabled(false);
        mLogin.setClickable(false);
    }

    /**
     * Restores the normal text color along with the enabled and clickable flags that
     * disenableVerify turns off.
     */
    public void enableVerify() {
        mVerify.setEnabled(true);
        mVerify.setClickable(true);
        mVerify.setTextColor(getResources().getColor(R.color.lib_color_font2));
    }

    public void disenableVerify() {
        mVerify.setEnabled(false);
        mVerify.setClickable(false);
        mVerify.setTextColor(getResources().getColor(R.color.lib_color_font4));
    }

    /**
     * These lifecycle hooks wrap the super call with the performance agent's start and end
     * markers.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
