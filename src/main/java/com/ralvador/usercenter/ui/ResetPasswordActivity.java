/*
 * Resets a forgotten password by phone: the user picks a region, asks for an SMS code, then
 * submits phone, code and a new password to the retrieve-password endpoint. The verify label
 * doubles as a one-second countdown driven by mHandler and runnable. The click handler starts that
 * countdown, and the SMS callbacks stop and reset it through resetRunnale. The complete button is
 * enabled only while all three fields hold text. A successful reset shows a confirm dialog whose
 * confirmation calls close, which either opens the profile editor or returns to login depending on
 * the finish extra.
 */
package com.ralvador.usercenter.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.prompt.NewConfirmDialog;
import com.ralvador.core.social.auth.SocialAuthHelper;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.CountryCodeActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.alvoro.core.PasswordEncryptor;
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

@NBSInstrumented
public class ResetPasswordActivity extends BaseDqdActivity implements TextWatcher, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Number of seconds the countdown restarts from; resetRunnale copies it back into time.
     */
    private final int CYCLE = 60;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int DELAY = 1000;
    private Button mComplete;
    private EditText mPassword;
    TextView mAreaTv;
    EditText mCodeEt;
    TextView mVerify;
    EditText mPhoneEt;
    String mTitleExtra;
    private boolean jump = true;
    /**
     * Region code sent with both requests; starts as CN and is replaced by the region picker
     * result in onActivityResult.
     */
    String countryCode = "CN";
    /**
     * Set from the finish extra in getIntentValue; chooses which branch close takes.
     */
    boolean mFinishExtra;
    /**
     * Seconds left in the countdown; each tick of runnable shows it and then decrements it.
     */
    private int time = 60;

    Handler mHandler = new Handler();
    /**
     * Each tick shows the current count, schedules itself again one DELAY later and keeps the
     * verify label disabled. Starting from 60 it displays 60, 59, down to 0, which is 61 ticks.
     * The tick that shows 0 leaves time at -1, so resetRunnale restores 60, shows the resend text
     * and removes the repeat that was just posted, and the label becomes clickable again.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mVerify.setText(time-- + getString(R.string.second));

            mHandler.postDelayed(runnable, DELAY);

            disenableVerify();

            // This check runs after the next tick is already posted, so it is the removeCallbacks
            // inside resetRunnale that actually ends the loop.
            if (time < 0) {

                resetRunnale();

                enableVerify();
            }
        }
    };

    private String token;

    private NewConfirmDialog mTipDialog;

    /**
     * Stops the countdown and restores its starting state, so a new code can be asked for at once.
     * It runs when a tick runs out and when the SMS request fails. It does not re-enable the label
     * itself, so every caller follows it with enableVerify.
     */
    public void resetRunnale() {
        time = CYCLE;
        mVerify.setText(getString(R.string.resend));
        mHandler.removeCallbacks(runnable);
    }

    private ProgressDialog dialog;
    /**
     * 获取传递的参数
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        // Without an intent both extras keep their defaults, false and null.
        if (intent == null) {
            return;
        }
        mFinishExtra = intent.getBooleanExtra("finish", false);
        mTitleExtra = intent.getStringExtra("title");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        StatusBarTextColorHelper.setLightStatusBar(this);
        // The title extra read here is applied later, in init, which runs on resume.
        getIntentValue();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Views are looked up and listeners attached on every resume, not only at creation. The
        // complete button state is re-checked against the fields each time.
        init();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void init() {
        if (getIntent() != null) {
            // Read from the jump_when_success extra, defaulting to true when it is absent.
            jump = getIntent().getBooleanExtra("jump_when_success", true);
        }
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        // Uses the title extra when one was given, otherwise the default new-password title.
        mTitleView.setTitle(TextUtils.isEmpty(mTitleExtra) ? getString(R.string.set_new_password) : mTitleExtra, R.dimen.lib_font_size2, R.color.lib_color_font2, true);
        mTitleView.setLoginStyle();
        mTitleView.setTitleViewListener(mTitleViewListener);
        mComplete = (Button) findViewById(R.id.complete);
        mPassword = (EditText) findViewById(R.id.password);
        mAreaTv = (TextView) findViewById(R.id.area);
        mVerify = (TextView) findViewById(R.id.verify);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mCodeEt = (EditText) findViewById(R.id.verifyCode);
        // afterTextChanged ignores its argument and reads the three fields itself, so null is
        // passed here.
        afterTextChanged(null);

        mComplete.setOnClickListener(this);
        mVerify.setOnClickListener(this);
        mAreaTv.setOnClickListener(this);
        mPhoneEt.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mCodeEt.addTextChangedListener(this);

        StatusBarTextColorHelper.setLightStatusBar(this);
    }

    /**
     * Submits the reset. The password is encrypted by PasswordEncryptor and then URI-encoded
     * before going into the form, and the verify code is kept in the token field. A null Editable
     * leaves token at its previous value and mobile empty. A null or unsuccessful response shows
     * its message, or the generic failure text when it has none; only a successful one opens the
     * confirmation dialog.
     */
    public void request() {
        Map<String, String> params = new HashMap<>();
        params.put("password", Uri.encode(new PasswordEncryptor().encrypt(mPassword.getText().toString())));
        if (mCodeEt.getText() != null) {
            token = mCodeEt.getText().toString();
        }
        String mobile = "";
        if (mPhoneEt.getText() != null) {
            mobile = mPhoneEt.getText().toString();
        }
        params.put("verify_code", token);
        params.put("country_code", countryCode);
        params.put("phone_number", mobile);
        GsonRequest<VerifyCodeModel> request = new GsonRequest<>(1, ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/retrievePasswordNew", VerifyCodeModel.class, getHeader(), params, new Listeners.ResponseListener<VerifyCodeModel>() {
            @Override
            public void onResponse(VerifyCodeModel response) {
                if (response == null || !response.success) {
                    if (response == null || TextUtils.isEmpty(response.message)) {
                        showError(getString(R.string.request_fail));
                    } else {
                        showError(response.message);
                    }
                    return;
                }
                showToastDialog();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Skips the toast when the activity is already going away.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ErrorEntity entity = AppUtils.parseError(error);
                if (entity == null || TextUtils.isEmpty(entity.getMessage())) {
                    showError(getString(R.string.request_fail));
                } else {
                    showError(entity.getMessage());
                }
            }
        });
        addRequest(request);
    }

    /**
     * With the finish extra set, it hides the keyboard, clears social auth, re-sets the current
     * user, posts a DataRefreshEvent, then opens UserInfoEditActivity carrying the same flag and
     * finishes this screen. Otherwise it opens LoginActivity with finish=true and leaves this
     * activity running.
     */
    private void close() {
        if (mFinishExtra) {
            AppUtils.hideKeyboard(getApplicationContext(), mPassword);
            SocialAuthHelper.clearAuth(getActivity());
            UserManager.getInstance().setUser(UserManager.getInstance().getUser());
            EventBus.getDefault().post(new DataRefreshEvent(false, true));
            Intent intent = new Intent(this, UserInfoEditActivity.class);
            intent.putExtra("finish_when_success", mFinishExtra);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        }
    }

    /**
     * 获取验证码
     */
    public void requestGetVerifyCode() {
        // Asks the SMS endpoint to send a code of type phonelogin to the entered number in the
        // chosen region. The countdown is already running when this is called, so the callbacks
        // only stop it on failure. An errCode other than 0 with a message, or a network error,
        // resets and re-enables the label. A null response does nothing, and the countdown runs to
        // its end.
        Map<String, String> prams = new HashMap<>();
        prams.put("phone_number", mPhoneEt.getText().toString());
        prams.put("country_code", countryCode);
        prams.put("type", "phonelogin");
        Map<String, String> header = getHeader();
        GsonRequest<VerifyCodeModel> request = new GsonRequest<>(1, ApiConfig.ApiEndpoints.baseUrl + "/v2/sms/send",
                VerifyCodeModel.class, header, prams, new Listeners.ResponseListener<VerifyCodeModel>() {
            @Override
            public void onResponse(VerifyCodeModel response) {
                if (response == null) {
                    return;
                }
                // A nonzero errCode without a message falls through to the success check and shows
                // nothing unless success is set.
                if (response.errCode != 0 && !TextUtils.isEmpty(response.message)) {
                    showError(response.message);
                    resetRunnale();
                    enableVerify();
                } else if (response.success) {
                    showError(getString(R.string.verify_code_send));
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                resetRunnale();
                enableVerify();
                ErrorEntity entity = AppUtils.parseError(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    showError(entity.getMessage());
                } else {
                    showError(getString(R.string.request_fail));
                }
            }
        });

        addRequest(request);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Each branch, the early returns included, calls onClickEventExit exactly once to pair
        // with this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.complete) { //完成
            request();
        } else if (id == R.id.area) {    //地区
            // Counts the keys under all in the cached country JSON. When exactly one region is
            // listed there is nothing to pick, so a toast is shown instead of opening the picker.
            // An empty cache or any parse exception falls through and opens CountryCodeActivity.
            try {
                String region = PreferenceUtils.getCountryJson(this);
                if (!TextUtils.isEmpty(region)) {
                    JSONObject object = NBSJSONObjectInstrumentation.init(region);
                    Iterator<?> iterator = object.getJSONObject("all").keys();
                    int count = 0;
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
            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 1);
        } else if (id == R.id.verify) { //获取验证码
            // An empty phone field stops here, before any request is sent or any countdown starts.
            if (mPhoneEt.getText() == null || mPhoneEt.getText().toString().length() == 0) {
                ToastUtil.show(getString(R.string.enter_phone));
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            requestGetVerifyCode();
            // Starts the countdown right away, without waiting for the SMS response; its first
            // tick disables the label.
            mHandler.post(runnable);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests and the countdown, so no callback or tick touches the views
        // after destruction.
        cancelRequest();
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    public void showError(String content) {
        ToastUtil.show(this, content);
    }

    /**
     * Cancels any dialog still showing before building a new one, so only one confirm dialog is on
     * screen. The cancel button is hidden, and confirming dismisses the dialog and then calls
     * close.
     */
    private void showToastDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.cancel();
        }
        mTipDialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                mTipDialog.cancel();

                close();
            }

            @Override
            public void onCancel(View view) {

            }
        });
        mTipDialog.show();
        mTipDialog.setTitle(getString(R.string.tip));
        mTipDialog.setContentAndPadding(getString(R.string.change_password_success_tip));
        mTipDialog.setConfirm(getString(R.string.has_know_confirm));
        mTipDialog.showCancel(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the region picker, started with request code 1, are used. countryCode
        // takes the country_code extra as given. The label falls back to +86 and the default China
        // name when code or country is empty; a code extra of 44 becomes +44.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            countryCode = data.getStringExtra("country_code");
            String code = TextUtils.isEmpty(data.getStringExtra("code")) ? "+86" : "+" + data.getStringExtra("code");
            String country = TextUtils.isEmpty(data.getStringExtra("country")) ? getString(R.string.china) : data.getStringExtra("country");
            mAreaTv.setText(country + code);
        }
    }

    /**
     * The left button only finishes; the right button runs close, the same path as confirming the
     * success dialog.
     */
    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            close();
        }
    };

    @Override
    public void finish() {
        if (mTipDialog != null) {
            if (mTipDialog.isShowing()) {
                mTipDialog.cancel();
            }
            mTipDialog = null;
        }
        super.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables complete only when password, phone and code are all non-empty; clearing any one
        // of them disables it again.
        if (mPassword.getText() != null && mPhoneEt.getText() != null && mCodeEt.getText() != null && mPassword.getText().toString().length() > 0 && mPhoneEt.getText().toString().length() > 0 && mCodeEt.getText().toString().length() > 0) {
            enableLogin();
        } else {
            disableLogin();
        }
    }

    /**
     * Each of this and the three toggles below changes setEnabled and setClickable together.
     */
    private void enableLogin() {
        mComplete.setEnabled(true);
        mComplete.setClickable(true);
    }

    private void disableLogin() {
        mComplete.setEnabled(false);
        mComplete.setClickable(false);
    }

    public void enableVerify() {
        mVerify.setEnabled(true);
        mVerify.setClickable(true);
    }

    /**
     * Called on every countdown tick, so the label stays unclickable while the count runs.
     */
    public void disenableVerify() {
        mVerify.setEnabled(false);
        mVerify.setClickable(false);
    }

    /**
     * Creates the progress dialog once and reuses it; back or an outside touch can cancel it.
     */
    private void showLoadingDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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
}
