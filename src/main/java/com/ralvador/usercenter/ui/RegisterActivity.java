/*
 * Runs the sign-up screen: three fields (nickname, password and confirmation) gate a register
 * button, and the button posts the trimmed nickname, the password and a token taken from the
 * launching intent. afterTextChanged makes the button clickable only while all three fields hold
 * text, and the click runs check() before request() is reached. The requesting flag, the progress
 * dialog and its cancel listener track one outstanding request. A reply carrying an access token
 * is stored on the device, announced on the EventBus and handed on to LoginActivity; any other
 * outcome ends in a toast.
 */
package com.ralvador.usercenter.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.account.login.UserCenterLogin;
import com.ralvador.usercenter.model.RegisterVo;
import com.ralvador.usercenter.model.UserModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@NBSInstrumented
public class RegisterActivity extends BaseDqdActivity implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Trace handle used by the instrumentation calls in the lifecycle methods.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * The three toast views show inline validation messages under their fields; clearToast() and
     * onFocusChange() empty them.
     */
    private TextView mNickNameToastView;
    private TextView mPwdToastView;
    private TextView mRePwdToastView;
    private EditText mNickName;
    private EditText mRePassword;
    private EditText mPassword;
    private Button mRegisterBtn;
    /**
     * Sent as verify_token with the register call; stays null if the launching intent has no
     * "token" extra.
     */
    private String mToken;
    /**
     * Defaults to true. When set, the LoginActivity intent built after a successful sign-up also
     * carries jump=true.
     */
    private boolean mJump = true;
    /**
     * Set when a request starts. It is reset in onResponse, or by onCancelListener when the dialog
     * is cancelled, including the cancel() call in the error listener.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private ProgressDialog mDialog;
    /**
     * The dialog is not cancelled by touches outside it, so this mostly runs on a back press or on
     * the explicit cancel() in the error listener. Only while a request is marked outstanding, it
     * calls the base cancelRequest(), replaces mRequestTag with a fresh initRequestTag() value and
     * clears the flag.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        mRePassword = (EditText) findViewById(R.id.re_password);
        mRegisterBtn = (Button) findViewById(R.id.registerBtn);
        mNickName = (EditText) findViewById(R.id.nick_name);
        mPassword = (EditText) findViewById(R.id.password);
        mNickNameToastView = (TextView) findViewById(R.id.nick_name_toast);
        mPwdToastView = (TextView) findViewById(R.id.pwd_toast);
        mRePwdToastView = (TextView) findViewById(R.id.re_pwd_toast);
        RegisterVo register = new RegisterVo();
        register.setUsername(getEdit(R.id.nick_name));
        register.setPassword(getEdit(R.id.password));
        register.setRe_passwrod(getEdit(R.id.re_password));

        // Clicks go through run(), which only acts for the register button id.
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                run(mRegisterBtn);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Both extras are optional: a missing "jump_when_success" leaves mJump true and a missing
        // "token" leaves mToken null.
        if (getIntent() != null) {
            mJump = getIntent().getBooleanExtra("jump_when_success", true);
            mToken = getIntent().getStringExtra("token");
        }

        // One watcher and one focus listener serve all three fields; the callbacks read every
        // field again instead of relying on which view fired.
        mNickName.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mRePassword.addTextChangedListener(this);
        mNickName.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        mRePassword.setOnFocusChangeListener(this);
        // The button starts unclickable because all fields are empty at this point.
        disableLogin();
        StatusBarTextColorHelper.setLightStatusBar(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // Hides the keyboard tied to the nickname field on every exit path: the title back button,
        // a successful registration, or a direct finish().
        AppUtils.hideSoftInput(RegisterActivity.this, getEdit(R.id.nick_name));
        super.finish();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Styles the shared title bar on each resume. The second setTitle call passes dimension
        // and colour resources as well, and the left click is routed to finish().
        mTitleView.setTitle(getString(R.string.regist));
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitle(getString(R.string.regist), R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setLoginStyle();
        mTitleView.setTitleViewListener(mTitleViewListener);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private DeprecatedTitleView.TitleViewListenerAdapter mTitleViewListener = new DeprecatedTitleView.TitleViewListenerAdapter() {
        @Override
        public void onLeftClick() {
            finish();
        }
    };

    private String getNickName() {
        return mNickName.getText().toString();
    }

    private String getPwd() {
        return mPassword.getText().toString();
    }

    private String getRePwd() {
        return mRePassword.getText().toString();
    }

    private void clearToast() {
        mNickNameToastView.setText("");
        mPwdToastView.setText("");
        mRePwdToastView.setText("");
    }

    /**
     * Returns true when any rule fails, so callers proceed only on false. Every rule is checked
     * even after a failure, so all three messages can appear at once. Lengths are taken before
     * trimming: nickname "a" (1 char) fails the 2..15 range, and password "abcde" (5 chars) fails
     * 6..16. The nickname character check runs only when its length is in range. The confirmation
     * must equal the password exactly, including case and spaces.
     */
    public boolean check() {
        boolean isError = false;
        clearToast();
        if (getNickName().length() < 2 || getNickName().length() > 15) {
            mNickNameToastView.setText(getString(R.string.nickname_err));
            isError = true;
        } else if (!AppUtils.isValidNickname(getNickName())) {
            // 昵称校验
            mNickNameToastView.setText(getString(R.string.nickname_err2));
            isError = true;
        }

        if (getPwd().length() < 6 || getPwd().length() > 16) {
            mPwdToastView.setText(R.string.pwd_err);
            isError = true;
        }

        if (!getPwd().equals(getRePwd())) {
            mRePwdToastView.setText(R.string.confirm_twice_pwd_sample);
            isError = true;
        }
        return isError;
    }

    /**
     * Validation happens here instead of in afterTextChanged, so a click with out-of-range input
     * only shows the inline messages and sends nothing. The nickname is trimmed only for sending,
     * after check() has measured the untrimmed text.
     */
    public void run(View view) {
        if (view.getId() == R.id.registerBtn) {
            if (!check()) {
                request(getNickName().trim(), getPwd());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks only that the fields are non-empty, so the button turns clickable before the
        // length and match rules in check() are met.
        if (getNickName().length() > 0 && getPwd().length() > 0 && getRePwd().length() > 0) {
            enableLogin();
        } else {
            disableLogin();
        }

    }

    @SuppressWarnings("unchecked")
    private void request(String username, String password) {
        // With no network it only toasts, leaving the flag and the dialog untouched.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showError(getString(R.string.network_disable));
        } else {
            requesting.set(true);
            // The dialog is built once, on the first request, and reused; the isShowing guard
            // avoids a second show() on a repeated click.
            if (mDialog == null) {
                mDialog = new ProgressDialog(RegisterActivity.this);
                mDialog.setOnCancelListener(onCancelListener);
                mDialog.setCanceledOnTouchOutside(false);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            // Clears earlier inline validation messages because the server result is reported by
            // toast instead.
            clearToast();
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", username);
            params.put("password", password);
            params.put("verify_token", mToken);

            addRequest(new GsonRequest<UserModel>(1, ApiConfig.Urls.baseUrl + "/v2/user/register", UserModel.class, getHeader(), params, new Listeners.ResponseListener<UserModel>() {
                @Override
                public void onResponse(UserModel response) {
                    requesting.set(false);
                    // dismiss() does not fire the cancel listener, which is why the flag is
                    // cleared just above.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    UserEntity e = null;
                    if (response != null) {
                        e = response.getUser();
                    }

                    // Success requires a user with a non-empty access token, and a null response
                    // counts as failure. Before LoginActivity starts, the user is saved through
                    // UserDao, the home team and follow flag go to preferences, a
                    // FollowRefreshEvent is posted (plus a DataRefreshEvent when the follow flag
                    // is set) and the user becomes ApiConfig.AppState.currentUser.
                    if (e != null && !TextUtils.isEmpty(e.getAccess_token())) {
                        UserCenterLogin.setToken("");
                        UserDao.saveUser(getApplicationContext(), e);
                        PreferenceUtils.saveHomeTeam(context, e.getHometeam());
                        PreferenceUtils.saveFollowFlag(context, e.isFollow_flag());
                        EventBus.getDefault().post(new FollowRefreshEvent());
                        if (e.isFollow_flag()) {
                            EventBus.getDefault().post(new DataRefreshEvent(true));
                        }
                        ApiConfig.AppState.currentUser = e;
                        // LoginActivity always gets finish=true, and jump=true is added only when
                        // mJump holds; this activity then finishes.
                        Intent intent = new Intent(RegisterActivity.this.context, LoginActivity.class);
                        intent.putExtra("finish", true);
                        if (mJump) {
                            intent.putExtra("jump", true);
                        }
                        RegisterActivity.this.context.startActivity(intent);
                        finish();
                    } else {

                        // Prefers the server's message from the returned user's error entity and
                        // falls back to a generic wrong-credentials string when there is no user,
                        // no error or an empty message.
                        String msg = "";
                        if (e != null && e.getError() != null && !TextUtils.isEmpty(e.getError().getMessage())) {
                            msg = e.getError().getMessage();
                        } else {
                            msg = getString(R.string.username_or_pwd_error);
                        }
                        showError(msg);
                    }

                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Returns early once the activity is closing, so no dialog or toast is touched
                    // on a dead window.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // cancel() rather than dismiss() is used, so onCancelListener also runs and,
                    // since requesting is still true, clears it.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    // Shows the message parsed from the error response, or the generic failure
                    // string if parsing gives nothing or an empty message.
                    ErrorEntity mError = AppUtils.parseError(error);
                    if (mError != null && !TextUtils.isEmpty(mError.getMessage())) {
                        showError(mError.getMessage());
                    } else {
                        showError(getString(R.string.request_fail));
                    }
                }
            }));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Tracker.onFocusChange(v, hasFocus);
        // On gaining focus, only the message of the focused field is cleared; losing focus changes
        // nothing.
        if (hasFocus) {
            if (v.getId() == R.id.nick_name) {
                mNickNameToastView.setText("");
            } else if (v.getId() == R.id.password) {
                mPwdToastView.setText("");
            } else if (v.getId() == R.id.re_password) {
                mRePwdToastView.setText("");
            }
        }


    }

    /**
     * Clickability and background are switched together, so the button's look matches whether taps
     * reach run().
     */
    public void enableLogin() {
        mRegisterBtn.setClickable(true);
        mRegisterBtn.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
    }

    public void disableLogin() {
        mRegisterBtn.setClickable(false);
        mRegisterBtn.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
    }

    /**
     * All failures, network, server and validation fallbacks alike, are reported through this
     * toast helper.
     */
    public void showError(String msg) {
        ToastUtil.show(RegisterActivity.this, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
