/*
 * Runs the screen where the user enters a phone number, asks for an SMS code and checks that code,
 * serving registration, password reset, phone rebinding and social-login binding, picked by the
 * integer "type" extra. Tapping the verify button sends the code request and starts a 60-tick
 * countdown on mHandler that keeps the button disabled. Tapping next posts the code, caches the
 * returned verify token in mToken, then calls next() to open the follow-up screen or return a
 * result for the current type. The country list is fetched on create and cached in preferences,
 * and the area picker reads that cache.
 */
package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import router.SchemeRouter;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.CountryCodeActivity;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.model.SysVerifyModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 动态验证
 */
@Route(path = "/BnUserCenter/SmsVerify")
@NBSInstrumented
public class SmsVerifyActivity extends BaseDqdActivity implements View.OnClickListener {
    /**
     * Countdown tick length in milliseconds, used as the delay between runnable posts.
     */
    private static final int DELAY = 1 * 1000;
    /**
     * Number of seconds the resend countdown starts from, and the value time is reset to.
     */
    private final int CYCLE = 60 * 1;
    private TextView mArea;
    private EditText mPhone;
    private Button mVerify;
    private EditText mVerifyCode;
    private Button mNext;
    private View mAgreement;
    private TextView agreement;
    /**
     * Passed on unchanged as "jump_when_success" to the next screen; defaults to true when the
     * extra is absent.
     */
    private boolean jump = true;
    /**
     * Seconds left in the countdown; the runnable shows it and then decrements it, and
     * resetRunnale puts it back to CYCLE.
     */
    private int time = CYCLE;
    /**
     * Handler created with the activity on the main thread, so the countdown runnable and its view
     * updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Each tick shows the current value and then decrements it, reposts itself one second later
     * and keeps the button disabled; with CYCLE 60 the labels run 60 down to 0, then time becomes
     * -1 and the countdown resets.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mVerify.setText(time-- + getString(R.string.second));
            mHandler.postDelayed(runnable, DELAY);
            disenableVerify();
            if (time < 0) {
                // resetRunnale removes the callback posted just above, so the repost must come
                // before this check or the countdown would not stop.
                resetRunnale();
                enableVerify();
            }
        }
    };
    /**
     * Country sent with both SMS requests; stays "CN" until the user picks another entry in the
     * area picker.
     */
    private String countryCode = "CN";
    /**
     * Server-side purpose string, set from type in onResume; stays null when type matches no case,
     * such as the -1 default.
     */
    private String paramType;
    private String smsSend;
    private int type; //0 注册，1 重置密码,2 修改手机号,3 第三方登录绑定手机,4 修改手机号验证绑定手机
    /**
     * Verify token from a successful check; once set, requestVerify skips the network and goes
     * straight to next().
     */
    private String mToken;
    private ProgressDialog dialog;
    private String userId;
    private String mPackageName;
    private String mAppName;
    private String mAppIconPath;
    private boolean mIsByAuthorize;
    private int platform;
    private boolean mLogout;
    private SysVerifyModel sysVerifyModel;
    private Intent mIntent;
    private String title;
    private Bundle mBundle;
    boolean socialLogin;

    /**
     * True only while the verify request is in flight, so cancelling the progress dialog aborts a
     * live request and not a finished one.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Layout and view lookups in init() must run here, before onResume uses mAgreement and mNext;
     * the country list request also starts here, once per creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        EventBus.getDefault().register(this);
        init();
        request();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Re-reads every intent extra and re-applies the title and type-specific views on each resume,
     * so a changed intent would change the flow's mode.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setRightButton(getString(R.string.help), R.color.lib_color_font2, R.color.lib_color_bg_transparent);
        mTitleView.setTitle(getString(R.string.regist), R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setLoginStyle();
        mTitleView.setTitleViewListener(mTitleViewListener);
        mIntent = getIntent();
        if (mIntent != null) {
            jump = getIntent().getBooleanExtra("jump_when_success", true);
            smsSend = getIntent().getStringExtra("smsSend");
            type = getIntent().getIntExtra("type", -1);
            userId = getIntent().getStringExtra("user_id");
            mPackageName = getIntent().getStringExtra("packageName");
            mAppName = getIntent().getStringExtra("appName");
            mAppIconPath = getIntent().getStringExtra("appIconPath");
            mIsByAuthorize = getIntent().getBooleanExtra(ApiConfig.IntentKeys.isByAuthorizeKey, false);
            platform = getIntent().getIntExtra("platform", 0);
            mLogout = getIntent().getBooleanExtra("logout", false);
            title = getIntent().getStringExtra("title");
            socialLogin = mIntent.getBooleanExtra("SocialLogin", false);
        }
        // Each type sets the title, the paramType sent to the server, and whether the agreement
        // row is shown; types 2 and 4 also relabel next as complete.
        switch (type) {
            case 0:
                mTitleView.setTitle(getString(R.string.regist));
                paramType = "register";
                break;
            case 1:
                mTitleView.setTitle(getString(R.string.find_password_by_phone));
                mAgreement.setVisibility(View.GONE); //协议
                paramType = "retrieve_password";
                break;
            case 2:
                // A caller-supplied title wins; otherwise the default rebind title is used.
                if (!TextUtils.isEmpty(title))
                    mTitleView.setTitle(title);
                else
                    mTitleView.setTitle(getString(R.string.modify_bind_phone));
                mAgreement.setVisibility(View.GONE); //协议
                mNext.setText(getString(R.string.complete));
                paramType = "bind";
                break;
            case 3:
                mTitleView.setTitle(getString(R.string.input_phone));
                paramType = "register";
                // Keeps the social-login bundle so next() can forward it to the follow-up screen.
                if (getIntent().getBundleExtra("social") != null) {
                    mBundle = getIntent().getBundleExtra("social");
                }
                break;
            case 4:
                mTitleView.setTitle(getString(R.string.bind_phone));
                mAgreement.setVisibility(View.GONE); //协议
                mNext.setText(getString(R.string.complete));
                paramType = "bind";
                break;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Both buttons start disabled and are enabled later by the text watchers and by the countdown.
     */
    public void init() {
        mArea = (TextView) findViewById(R.id.area);
        mPhone = (EditText) findViewById(R.id.phone);
        mVerify = (Button) findViewById(R.id.verify);
        mVerifyCode = (EditText) findViewById(R.id.verifyCode);
        mNext = (Button) findViewById(R.id.next);
        mAgreement = findViewById(R.id.agreementLayout);

        mVerify.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mArea.setOnClickListener(this);
        agreement = (TextView) findViewById(R.id.agreement);
        mPhone.addTextChangedListener(new PhoneWatcher());

        mVerifyCode.addTextChangedListener(new VerifyCodeWatcher());

        disenableVerify();
        disenableNext();
        // The transparent highlight colour stops the tapped agreement link from flashing a
        // background, and LinkMovementMethod is needed for the spans to receive clicks.
        agreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(addClickablePart(getString(R.string.ralvador_agreement)), TextView.BufferType.SPANNABLE);

        StatusBarTextColorHelper.setLightStatusBar(this);
    }

    /**
     * Splits the agreement text on "、" and makes the first three pieces clickable links to
     * separate pages; the string must contain at least two separators or the array access throws.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(str);
        String[] array = str.split("、");
        String relationUs = array[0];
        String protectPrivacy = array[1];
        String ageSuit = array[2];
        // The span range starts where the piece first appears in the full string and ends one
        // character past its length.
        int index = str.indexOf(relationUs);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the service protocol page through the scheme router, with title_mode 1 set
                // on the intent.
                Intent intent = SchemeRouter.getInstance().buildIntent(context, "ralvador:///url/https://m.app.example/serviceProtocol.html");
                intent.putExtra("title_mode", 1);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {  // 改变颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.lib_color_font3));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, index, index + relationUs.length() + 1, 0);

        index = str.indexOf(protectPrivacy);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens this page through AppContextHolder.openUrl, unlike the other two links
                // that build a router intent.
                AppContextHolder.getInstance().openUrl(SmsVerifyActivity.this, "https://m.app.example/copyright.html");
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {  // 改变颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.lib_color_font3));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, index, index + protectPrivacy.length() + 1, 0);

        // The third span starts at the third piece's position and ends at a fixed offset of 23.
        index = str.indexOf(ageSuit);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = SchemeRouter.getInstance().buildIntent(context, "ralvador:///url/https://topic.app.example/webapp/privacy/privacy.html");
                intent.putExtra("title_mode", 1);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {  // 改变颜色
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.lib_color_font3));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, index, 23, 0);

        return span;
    }

    /**
     * Sends the phone, paramType, country and smsSend, plus user_id only when it is non-empty, to
     * the SMS send endpoint; onClick starts the countdown right after calling this.
     */
    public void requestGetVerifyCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", mPhone.getText().toString());
        params.put("type", paramType);
        params.put("country_code", countryCode);
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("smsSend", smsSend);
        Map<String, String> header = getHeader();
        addRequest(new GsonRequest<VerifyCodeModel>(1, ApiConfig.ApiEndpoints.BASE_URL + "/v2/sms/send", VerifyCodeModel.class, header, params,
                new Listeners.ResponseListener<VerifyCodeModel>() {
                    @Override
                    public void onResponse(VerifyCodeModel data) {
                        onVerifySendSuccess(data);
                    }

                    public void onVerifySendSuccess(VerifyCodeModel data) {
                        // A toast confirms sending only when the model reports success; a failed
                        // response leaves the countdown running.
                        if (data.success) {
                            showError(getString(R.string.verify_code_send));
                        }
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips view updates once the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Stops the countdown and re-enables the button so the user can retry
                        // right away.
                        resetRunnale();
                        enableVerify();
                        ErrorEntity entity = AppUtils.parseError(error);
                        // Uses the server's error message when it parses and is non-empty,
                        // otherwise a generic failure text.
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            showError(entity.getMessage());
                        } else {
                            showError(getString(R.string.request_fail));
                        }
                    }
                }
        ));

    }

    /**
     * 获取所有国家码
     */
    public void request() {
        // Fetches the country list with request method 0 and caches the raw response string;
        // failures are ignored, so the area click keeps using any earlier cached list.
        PostRequest request = new PostRequest(0, ApiConfig.ApiEndpoints.BASE_URL + "/v2/sms/countries", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String data) {
                onGetCountryCodeListSuccess(data);
            }

            public void onGetCountryCodeListSuccess(String data) {
                PreferenceUtils.saveCountryCodes(context, data);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setHeaders(getHeader());
        addRequest(request);
    }

    /**
     * Needs a non-empty code; reuses a cached token if one exists, otherwise shows a progress
     * dialog and posts the code to the verify endpoint.
     */
    public void requestVerify() {
        if (TextUtils.isEmpty(mVerifyCode.getText())) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.please_input_verifycode));
            return;
        }
        if (!TextUtils.isEmpty(mToken)) {
            next();
            return;
        }
        // Set before the dialog can be cancelled, so a cancel during the request reaches the abort
        // branch in onCancelListener.
        requesting.set(true);

        // The dialog is created once and reused on later taps, and its cancel listener aborts a
        // request in flight.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", mPhone.getText().toString());
        params.put("code", mVerifyCode.getText().toString());
        params.put("country_code", countryCode);
        params.put("smsSend", smsSend);
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        Map<String, String> header = getHeader();
        addRequest(new GsonRequest<SysVerifyModel>(1, ApiConfig.ApiEndpoints.BASE_URL + "/v2/sms/verify", SysVerifyModel.class, header, params,
                new Listeners.ResponseListener<SysVerifyModel>() {
                    @Override
                    public void onResponse(SysVerifyModel data) {
                        onVerifySuccess(data);
                    }

                    // dismiss() rather than cancel() closes the dialog here without firing
                    // onCancelListener.
                    private void onVerifySuccess(SysVerifyModel data) {
                        requesting.set(false);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        mToken = data.getVerify_token();
                        sysVerifyModel = data;
                        next();
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Cleared before dialog.cancel() below, so the cancel listener sees no
                        // request in flight and does not cancel the queue.
                        requesting.set(false);
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.cancel();
                        mVerifyCode.setFocusable(true);
                        // Refocuses the code field and shows the keyboard after 500 ms, once the
                        // dialog has closed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mVerifyCode.requestFocus();
                                AppUtils.showSoftInput(getApplicationContext(), mVerifyCode);
                            }
                        }, 500);
                        ErrorEntity entity = AppUtils.parseError(error);
                        if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                            showError(entity.getMessage());
                        } else {
                            showError(getString(R.string.request_fail));
                        }
                    }
                }
        ));
    }


    public void showError(String text) {
        ToastUtil.showToast(this, text);
    }

    /**
     * Routes by type with the cached token: 0 and 1 open the register and password reset screens,
     * 2 and 4 return a result and finish, and 3 opens one of two screens.
     */
    public void next() {
        Intent intent;
        switch (type) {
            case 0:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("jump_when_success", jump);
                intent.putExtra("token", mToken);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("jump_when_success", jump);
                intent.putExtra("token", mToken);
                intent.putExtra("logout", mLogout);
                startActivity(intent);
                break;
            case 2:
            case 4:
                // Type 2 prefers the phone the server returned and falls back to the typed number
                // formatted by DensityUtil; the stored user is updated with it before result code
                // 88 is set.
                if (type == 2) {
                    UserEntity entity = UserDao.getUser(getApplicationContext());
                    String phone;
                    if (sysVerifyModel != null && sysVerifyModel.getUser() != null && !TextUtils.isEmpty(sysVerifyModel.getUser().getPhone()))
                        phone = sysVerifyModel.getUser().getPhone();
                    else {
                        phone = DensityUtil.formatPhone(mPhone.getText().toString());
                    }
                    entity.setPhone_number(phone);
                    UserDao.saveUser(getApplicationContext(), entity);
                    intent = new Intent(this, UserInfoEditActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("platform", platform);
                    setResult(88, intent);
                } else if (type == 4) {
                    intent = new Intent();
                    intent.putExtra("verifyToken", mToken);
                    intent.putExtra("platform", platform);
                    intent.putExtra("SocialLogin", socialLogin);
                    setResult(0, intent);
                }
                finish();
                break;
            case 3:
                // If the server returned a user with an id, the phone already belongs to an
                // account, so the related-account screen gets that user and the social bundle;
                // otherwise the nickname screen continues the new account.
                if (sysVerifyModel != null && sysVerifyModel.getUser() != null && !TextUtils.isEmpty(sysVerifyModel.getUser().getId())) {
                    intent = new Intent(this, RelatedActivity.class);
                    intent.putExtra("model", sysVerifyModel.getUser());
                    intent.putExtra("token", mToken);
                    intent.putExtra("platform", platform);
                    intent.putExtra("social", mBundle);
                    intent.putExtra("packageName", mPackageName);
                    intent.putExtra("appName", mAppName);
                    intent.putExtra("appIconPath", mAppIconPath);
                    intent.putExtra(ApiConfig.IntentKeys.isByAuthorizeKey, mIsByAuthorize);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, ChangeNickNameActivity.class);
                    intent.putExtra("jump_when_success", jump);
                    intent.putExtra("token", mToken);
                    intent.putExtra("social", mBundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Puts the countdown back to its start, labels the button for resending and removes any
     * pending tick; it does not re-enable the button, so callers call enableVerify themselves.
     */
    public void resetRunnale() {
        time = CYCLE;
        mVerify.setText(getString(R.string.resend));
        mHandler.removeCallbacks(runnable);
    }

    /**
     * True when the phone field holds at least one character.
     */
    public boolean check() {
        if (mPhone.getText().toString().length() >= 1) {
            return true;
        }
        return false;
    }

    /**
     * Enables the send-code button whenever the phone field is non-empty and disables it when
     * cleared.
     */
    class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.toString().length() > 0) {
                enableVerify();
            } else {
                disenableVerify();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Sends the request and starts the countdown at once, so the button shows 60 and is
        // disabled before the response arrives; only types 0 and 2 log an analytics event.
        if (id == R.id.verify) {
            requestGetVerifyCode();
            mHandler.post(runnable);
            if (type == 0) {
                AnalyticsTracker.trackEvent("register_direct_get_code_button_click");
            } else if (type == 2) {
                AnalyticsTracker.trackEvent("regiser_other_get_code_button_click");
            }
        } else if (id == R.id.next) {
            requestVerify();
        } else if (id == R.id.area) {
            try {
                // Reads the cached country JSON and counts the keys of its "all" object; exactly
                // one key means there is nothing to choose, so a toast is shown and the picker is
                // not opened.
                String jsonStr = PreferenceUtils.getCountryCodes(SmsVerifyActivity.this);
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(jsonStr);
                    JSONObject jsonAll = jsonObj.getJSONObject("all");
                    Iterator<String> iter = jsonAll.keys();
                    int count = 0;
                    while (iter != null && iter.hasNext()) {
                        iter.next();
                        count++;
                    }
                    if (count == 1) {
                        ToastUtil.showToast(context, getString(R.string.country_not_ready));
                        // This early return skips the trailing exit call, so the instrumentation
                        // exit is called here as well.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the chosen country code for later requests and shows the name plus dialing code;
        // for example country "UK" with code "44" shows "UK+44", and empty extras fall back to the
        // China string and "+86".
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            countryCode = data.getStringExtra("country_code");
            String code = TextUtils.isEmpty(data.getStringExtra("code")) ? "+86" : "+" + data.getStringExtra("code");
            String country = TextUtils.isEmpty(data.getStringExtra("country")) ? getString(R.string.china) : data.getStringExtra("country");
            mArea.setText(country + code);
        }
    }

    /**
     * Hides the keyboard for both fields before every finish, including finishes from next() and
     * from the back button.
     */
    @Override
    public void finish() {
        //隐藏键盘
        AppUtils.hideSoftInput(getApplicationContext(), mPhone);
        AppUtils.hideSoftInput(getApplicationContext(), mVerifyCode);
        super.finish();
    }

    /**
     * Enables next only when both the phone and the code fields are non-empty.
     */
    class VerifyCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mPhone.getText().toString().length() > 0 && s != null && s.toString().length() > 0) {
                enableNext();
            } else {
                disenableNext();
            }
        }
    }

    /**
     * Enable and disable change both clickability and the background drawable, so the look follows
     * the state.
     */
    public void enableVerify() {
        mVerify.setClickable(true);
        mVerify.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
    }

    public void disenableVerify() {
        mVerify.setClickable(false);
        mVerify.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
    }

    public void enableNext() {
        mNext.setClickable(true);
        mNext.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
    }

    public void disenableNext() {
        mNext.setClickable(false);
        mNext.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
    }

    /**
     * Removes the pending countdown tick so it stops posting after destroy, and unregisters from
     * the event bus registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread when a FollowRefreshEvent is posted, and it closes
     * the screen.
     */
    public void onEventMainThread(FollowRefreshEvent event) {
        finish();
    }

    /**
     * Runs when the user cancels the progress dialog; while a verify request is in flight it
     * cancels the queued requests, replaces mRequestTag from initRequestTag(), and clears the
     * flag.
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };
    /**
     * Left title button closes the screen; right button opens the feedback page through the scheme
     * router, only when that returns an intent.
     */
    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            Intent intent = SchemeRouter.getInstance().buildIntent(context, "ralvador://v1/other/feedback");
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Reports the key press to the NBS agent, then keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below call the NBS agent around the super calls so it can time and
     * track this activity.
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
    /**
     * Public trace unit field for the NBS agent, read or written by none of the methods here.
     */
    public NBSTraceUnit _nbs_trace;
}
