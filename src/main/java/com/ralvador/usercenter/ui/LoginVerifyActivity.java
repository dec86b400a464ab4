/*
 * Screen where the user types the SMS code sent to a phone number passed in the launching Intent.
 * On creation it asks the server to send a code and starts a 60-second countdown on the resend
 * label, driven by a runnable reposted through mHandler. Submitting posts the phone, code and
 * country code to the verify endpoint. On success it returns the verify token and the SocialLogin
 * flag as the activity result and finishes. The requesting flag and the lazily built progress
 * dialog tie the in-flight verify request to dialog cancellation.
 */
package com.ralvador.usercenter.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NoDoubleClickListener;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class LoginVerifyActivity extends BaseDqdActivity implements TextWatcher, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private Intent mIntent;
    private Button submitLogin;
    /**
     * Countdown length in seconds; time starts from it.
     */
    private final int CYCLE = 60;
    /**
     * Seconds left on the resend label. The runnable decrements it once per tick, and resetRunnale
     * puts it back to 60.
     */
    private int time = CYCLE;
    /**
     * Milliseconds between countdown ticks.
     */
    private static final int DELAY = 1000;
    private EditText mVerifyCode;
    private TextView mVerify;
    String phone;
    private TextView decTextView;
    String countryCode;
    private String mToken;
    boolean socialLogin;
    /**
     * Built on the first submit and reused for later submits.
     */
    private ProgressDialog dialog;

    /**
     * Has no message handling of its own. It only posts, delays and removes the countdown
     * runnable, on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verify);
        mIntent = getIntent();
        // Extras are read only when an Intent exists; phone and countryCode are sent with both
        // requests.
        if (mIntent != null) {
            phone = mIntent.getStringExtra("phone");
            countryCode = mIntent.getStringExtra("country_code");
            socialLogin = mIntent.getBooleanExtra("SocialLogin", false);
        }
        submitLogin = (Button) findViewById(R.id.verifySubmitBtn);
        decTextView = (TextView) findViewById(R.id.decTextView);
        mVerifyCode = (EditText) findViewById(R.id.loginVerifyCode);
        // Stays "xxxx" unless phone has more than 10 characters. For example, "12345678901" (11
        // characters) gives "8901".
        String last4 = "xxxx";
        if (phone.length() > 10) {
            last4 = phone.substring(phone.length() - 4, phone.length());
        }
        String textSrc = String.format("短信验证码已经发送到你的手机(尾号%1$s):", last4);
        // The last digits are shown in the lib_color_font8 color inside the sentence.
        SpannableStringBuilder builder = AppUtils.highlightText(context,textSrc,last4,R.color.lib_color_font8);
        decTextView.setText(builder);
        mVerify = (TextView) findViewById(R.id.verify);
        mVerify.setOnClickListener(this);
        getEdit(R.id.loginVerifyCode).addTextChangedListener(this);
        // Clicks reach onSubmitClick through NoDoubleClickListener's onViewClick, constructed with
        // 2000.
        submitLogin.setOnClickListener(new NoDoubleClickListener(2000) {
            @Override
            protected void onViewClick(View view) {
                onSubmitClick();
            }
        });
        initNavigation();
        // Submit stays off until afterTextChanged sees text. Then a code is requested and the
        // countdown starts as soon as the screen opens.
        disableSubmitLogin();
        verifyAndChangeData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initNavigation() {
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setRightButton(getString(R.string.help),R.color.lib_color_font2,R.color.lib_color_bg_transparent);
        mTitleView.setTitle(getString(R.string.please_verify_by_code),R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setLoginStyle();
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // If the router returns no Intent for the feedback route, the help button does
                // nothing.
                Intent intent = SchemeRouter.getInstance().buildIntent(context, "ralvador://v1/other/feedback");
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        StatusBarTextColorHelper.setLightStatusBar(this);
    }

    public void onSubmitClick() {
        requestVerify();
    }

    /**
     * Stops the countdown by removing the pending tick, and shows the resend text. It does not
     * re-enable the label; callers follow it with enableVerify.
     */
    public void resetRunnale() {
        time = 60;
        mVerify.setText(getString(R.string.resend));
        mHandler.removeCallbacks(runnable);
    }

    public void enableVerify() {
        mVerify.setEnabled(true);
        mVerify.setClickable(true);
        mVerify.setTextColor(getResources().getColor(R.color.lib_color_font2));
    }

    /**
     * Called on every countdown tick, so the label stays unclickable while counting.
     */
    public void disenableVerify() {
        mVerify.setEnabled(false);
        mVerify.setClickable(false);
        mVerify.setTextColor(getResources().getColor(R.color.lib_color_font4));
    }

    public void enableSubmitLogin() {
        submitLogin.setEnabled(true);
        submitLogin.setClickable(true);
    }

    public void disableSubmitLogin() {
        submitLogin.setEnabled(false);
        submitLogin.setClickable(false);
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        String verifyCode = getEdit(R.id.loginVerifyCode).getText().toString();
        if (verifyCode.length() > 0) {
            enableSubmitLogin();
        } else {
            disableSubmitLogin();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the resend label is routed here; each click sends a new code and restarts the
        // countdown.
        if (v.getId() == R.id.verify) {
            verifyAndChangeData();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * The send request goes out first, then the first tick is posted to run at once. That tick
     * disables the label, so no second send can start until the countdown ends or the send fails.
     */
    private void verifyAndChangeData() {
        requestGetVerifyCode();
        mHandler.post(runnable);
    }

    /**
     * True from a submit until the verify request answers or is cancelled; the dialog's cancel
     * listener reads it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    public void requestVerify() {
        // An empty code shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(mVerifyCode.getText())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.please_input_verifycode));
            return;
        }
        requesting.set(true);
        // Touching outside does not close the dialog; cancelling it in other ways runs
        // onCancelListener.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Map<String, String> predata = new HashMap<String, String>();
        predata.put("phone_number", phone);
        predata.put("code", mVerifyCode.getText().toString());
        predata.put("country_code", countryCode);
        Map headerparams = getHeader();
        addRequest(new GsonRequest(1, ApiConfig.ApiEndpoints.baseUrl + "/v2/sms/verify", VerifyCodeModel.class,
                headerparams, predata, new Listeners.ResponseListener<VerifyCodeModel>() {

            @Override
            public void onResponse(VerifyCodeModel response) {
                handleVerifyResponse(response);
            }
                 /**
                 * Request finished a response from the network.
                 *
                 * @param response The response from the request.
                 */

                public void handleVerifyResponse(VerifyCodeModel response) {
                    // dismiss, unlike cancel, does not call onCancelListener. The token and
                    // socialLogin go back with result code 0, then finish hides the keyboard.
                    requesting.set(false);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    mToken = response.verify_token;
                    Intent intent = new Intent();
                    intent.putExtra("verifyToken", mToken);
                    intent.putExtra("SocialLogin",socialLogin);
                    setResult(0, intent);
                    finish();
                }


            }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before the dialog is cancelled below. That way onCancelListener sees
                // false and does not cancel requests again.
                requesting.set(false);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (dialog != null && dialog.isShowing())
                    dialog.cancel();
                mVerifyCode.setFocusable(true);
                // Waits 500 ms before refocusing the code field and opening the keyboard, so the
                // user can retype.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVerifyCode.requestFocus();
                        AppUtils.showKeyboard(getApplicationContext(), mVerifyCode);
                    }
                }, 500);
                // Prefers the server's message when parseError gives one; otherwise it shows the
                // generic request_fail text.
                ErrorEntity entity = AppUtils.parseError(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    showError(entity.getMessage());
                } else {
                    showError(getString(R.string.request_fail));
                }
            }
        }));
    }

    public void showError(String error) {
        ToastUtil.show(this, error);
    }

    /**
     * Asks the send endpoint for a code, with type "verify".
     */
    private void requestGetVerifyCode() {
        Map<String, String> predata = new HashMap<String, String>();
        predata.put("phone_number", phone);
        predata.put("country_code", countryCode);
        predata.put("type", "verify");
        Map headerparams = getHeader();
        addRequest(new GsonRequest(1, ApiConfig.ApiEndpoints.baseUrl + "/v2/sms/send", VerifyCodeModel.class,
                headerparams, predata, new Listeners.ResponseListener<VerifyCodeModel>() {

            @Override
            public void onResponse(VerifyCodeModel response) {
                handleSendResponse(response);
            }

                 /**
                 * Request finished a response from the network.
                 *
                 * @param response The response from the request.
                 */

                public void handleSendResponse(VerifyCodeModel response) {
                    // Without the success flag no toast is shown and the countdown keeps running.
                    if (response.success) {
                        ToastUtil.show(getString(R.string.verify_code_send));
                    }
                }

            }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A failed send stops the countdown and re-enables the label at once, so the user
                // can retry without waiting.
                resetRunnale();
                enableVerify();
                ErrorEntity entity = AppUtils.parseError(error);
                if (entity != null && !TextUtils.isEmpty(entity.getMessage())) {
                    ToastUtil.show(entity.getMessage());
                } else {
                    ToastUtil.show(getString(R.string.request_fail));
                }
            }
        }));
    }

    /**
     * Each tick shows time and then decrements it, schedules the next tick after DELAY, and
     * disables the label. From 60, the first tick shows 60 and leaves 59. The 61st tick shows 0
     * and leaves -1, which triggers resetRunnale. That call removes the tick just scheduled, so
     * the loop stops, and enableVerify reopens the label.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mVerify.setText(time-- + getString(R.string.second));
            mHandler.postDelayed(runnable, DELAY);
            disenableVerify();
            if (time < 0) {
                resetRunnale();
                enableVerify();
            }
        }
    };

    @Override
    public void finish() {
        // Hides the keyboard on every exit path: the back button, a successful verify, and the
        // system back key.
        AppUtils.hideKeyboard(getApplicationContext(), mVerifyCode);
        super.finish();
    }

    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Acts only while a verify request is in flight. It cancels through the base class,
            // replaces mRequestTag with a fresh initRequestTag value, and clears the flag.
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes the key to tracing before the normal handling, whose result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The lifecycle overrides below only wrap the super calls with tracing calls.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending tick, so the countdown cannot touch views after destruction.
        mHandler.removeCallbacks(runnable);
        super.onDestroy();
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
