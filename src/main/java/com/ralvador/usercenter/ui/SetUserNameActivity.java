/*
 * Lets the user choose a username and password, authorised by a token passed in the intent.
 * Complete sends both to the reset-name endpoint. On success it writes the returned username into
 * the saved login user, then calls close. The title's skip button instead fires a skip request
 * whose result is ignored and calls close at once. The complete button stays disabled until both
 * fields hold text.
 */
package com.ralvador.usercenter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.model.UserModel;
import com.alvoro.core.PasswordEncryptor;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class SetUserNameActivity extends BaseDqdActivity implements TextWatcher, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    Button mComplete;
    EditText mPasswordEt;
    EditText mUsernameEt;
    /**
     * Token from the intent; it is sent with both the complete request and the skip request.
     */
    String token;
    /**
     * Origin read from the intent; only the value slide changes what close does.
     */
    String from;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_name);
        StatusBarTextColorHelper.setLightStatusBar(this);

        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setLoginStyle();
        mTitleView.setTitleWithColor(getString(R.string.set_username), Color.BLACK, true);
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        // The right button is the skip action handled in the listener below.
        mTitleView.setRightButtonWithColor(getString(R.string.skip), getResources().getColor(R.color.lib_color_font4));
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The skip request is queued and close runs at once, without waiting for a reply.
                requestSkip();

                close();
            }
        });

        mComplete = (Button) findViewById(R.id.complete);
        mUsernameEt = (EditText) findViewById(R.id.username);
        mPasswordEt = (EditText) findViewById(R.id.password);

        mComplete.setOnClickListener(this);
        mPasswordEt.addTextChangedListener(this);
        mUsernameEt.addTextChangedListener(this);

        getIntentValue();

        // Starts disabled; afterTextChanged enables it once both fields have text.
        disableLogin();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            this.token = intent.getStringExtra("token");
            this.from = intent.getStringExtra("from");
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
        // Needs both username and password non-empty; clearing either field disables the button
        // again.
        if (mUsernameEt.getText() != null && mPasswordEt.getText() != null && mUsernameEt.getText().toString().length() > 0 && mPasswordEt.getText().toString().length() > 0) {
            enableLogin();
        } else {
            disableLogin();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.complete) { //完成
            request();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Re-checks both fields even though the button is gated, and prompts for the first empty one,
     * username before password. The password is encrypted and then URI-encoded. The username is
     * sent as typed, together with the token.
     */
    private void request() {

        String username = "";

        if (mUsernameEt.getText() != null) {
            username = mUsernameEt.getText().toString();
        }

        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(getString(R.string.please_enter_username));
            return;
        }

        String password = "";

        if (mPasswordEt.getText() != null) {
            password = mPasswordEt.getText().toString();
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.please_enter_password));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", Uri.encode(new PasswordEncryptor().encrypt(password)));
        params.put("token", token);

        GsonRequest<UserModel> setName = new GsonRequest<>(1, ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/resetNamePassword", UserModel.class, getHeader(), params, new Listeners.ResponseListener<UserModel>() {
            @Override
            public void onResponse(UserModel response) {
                // The loading dialog is dismissed on every response path, including a finishing
                // activity or a response without a user.
                if (isFinishing() || response == null || response.getUser() == null) {
                    dismissLoadingDialog();
                    return;
                }
                dismissLoadingDialog();
                // Only the username of the stored login user is replaced, and it is saved back
                // through UserManager before close runs.
                UserEntity entity = AppUtils.getLoginUser(SetUserNameActivity.this);
                entity.username = response.getUser().username;
                UserManager.getInstance().saveUser(entity);
                close();
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the activity is going away, the callback returns without touching the
                // dialog or showing a toast.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                ErrorEntity entity = AppUtils.parseError(error);
                // Shows the parsed error message when the error could be parsed, otherwise the
                // generic failure text.
                if (entity != null) {
                    ToastUtil.show(context, entity.getMessage());
                } else {
                    ToastUtil.show(context, getString(R.string.request_fail));
                }
            }
        });
        // The dialog is shown before the request is queued, so it covers the whole request.
        showLoadingDialog();
        addRequest(setName);
    }

    /**
     * Tells the server the user skipped naming. Both listeners are empty, so neither success nor
     * failure changes anything on screen.
     */
    private void requestSkip() {

        Map<String, String> map = new HashMap<>();
        map.put("token", token);

        PostRequest request = new PostRequest(ApiConfig.ApiEndpoints.baseUrl + "/v3/user/user/resetNameSkip", new Listeners.ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                //跳过不管有没有成功
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        request.setHeaders(getHeader());
        request.setParams(map);
        addRequest(request);
    }

    private void enableLogin() {
        mComplete.setEnabled(true);
        mComplete.setClickable(true);
    }

    private void disableLogin() {
        mComplete.setEnabled(false);
        mComplete.setClickable(false);
    }

    /**
     * When from is slide it only finishes this screen. From anywhere else it opens LoginActivity
     * with finish=true and leaves this activity in place.
     */
    private void close() {
        if ("slide".equals(from)) {
            this.finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        }
    }

    /**
     * Builds the progress dialog once and reuses it; back or an outside touch can cancel it.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
