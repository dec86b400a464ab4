/*
 * Offers to bind a social login to an existing account whose phone and username arrive in the
 * launching intent, or to close and go back. The bind button posts the social credentials from the
 * "social" bundle, that account's id and the token to the social_login endpoint. The custom parser
 * decodes the reply and, for a user with an access token, stores the home team and follow flag,
 * posts refresh events and sets the current user before the response listener gets the model. The
 * listener then registers the user with UserManager, hands off to the authorize flow when the
 * screen was opened for it, records the login type and finishes.
 */
package com.ralvador.usercenter.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.UserManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.event.LoginSuccessEvent;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.LoginTypeStore;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.usercenter.model.SysVerifyModel;
import com.ralvador.usercenter.model.UserModel;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import okhttp3.MediaType;

@NBSInstrumented
public class RelatedActivity extends BaseDqdActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private ProgressDialog progressDialog;


    private TextView mRelatedPhone;
    private TextView mRelatedAccount;
    /**
     * Existing account shown for binding; its id is sent as userid. Read from the "model"
     * parcelable extra.
     */
    private SysVerifyModel.UserVerify mModel;

    /**
     * Social credentials read from the Serializable stored under "social" inside the "social"
     * bundle extra; a failed read only prints the stack trace and leaves this null.
     */
    private QQReturnEntity mEntity;
    private String mToken;
    /**
     * Platform code from the intent, defaulting to 0; saveLoginType maps it to a stored login
     * type.
     */
    private int mPlatform = 0;
    /**
     * The package name, app name and icon path are used only when mIsByAuthorize is set, to return
     * to or forward the authorizing app.
     */
    private String mPackageName;
    private String mAppName;
    private String mAppIconPath;
    private boolean mIsByAuthorize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related);
        if (getIntent() != null) {
            mModel = getIntent().getParcelableExtra("model");
            mToken = getIntent().getStringExtra("token");
            mPlatform = getIntent().getIntExtra("platform", 0);
            mPackageName = getIntent().getStringExtra("packageName");
            mAppName = getIntent().getStringExtra("appName");
            mAppIconPath = getIntent().getStringExtra("appIconPath");
            mIsByAuthorize = getIntent().getBooleanExtra(ApiConfig.IntentKeys.byAuthorizeKey, false);
            if (getIntent().getBundleExtra("social") != null) {
                Bundle bundle = getIntent().getBundleExtra("social");
                try {
                    mEntity = (QQReturnEntity) bundle.getSerializable("social");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // initView must run before initData, because initData writes to the text views that
        // initView looks up.
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Cancels a progress dialog still showing when the screen comes back to the foreground, so
        // a returning user is not left behind a modal spinner.
        dialogCancel();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * With no model both rows keep their layout text. An empty phone or username hides only its
     * own row, using INVISIBLE so the layout keeps its space.
     */
    private void initData() {
        if (mModel != null) {
            if (!TextUtils.isEmpty(mModel.getPhone())) {
                mRelatedPhone.setText(getString(R.string.related_phone, mModel.getPhone()));
            } else {
                mRelatedPhone.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(mModel.getUsername())) {
                mRelatedAccount.setText(getString(R.string.related_account, mModel.getUsername()));
            } else {
                mRelatedAccount.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView() {
        mTitleView.setTitle(getString(R.string.related));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {

            }
        });

        mRelatedPhone = (TextView) findViewById(R.id.related_phone);
        mRelatedAccount = (TextView) findViewById(R.id.related_account);
        TextView relatedButton = (TextView) findViewById(R.id.related_button);
        TextView relatedOtherPhone = (TextView) findViewById(R.id.related_other_phone);
        relatedButton.setOnClickListener(this);
        relatedOtherPhone.setOnClickListener(this);

        // One dialog is created per activity and shown on each bind click; it is closed by
        // dismissProgress in the listeners or by dialogCancel on resume.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.related_button) {
            // 弹框提示
            progressDialog.show();
            requestSocialLogin();
        } else if (id == R.id.related_other_phone) {
            // 关闭自己
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * 请求第三方登陆接口
     */
    @SuppressWarnings("unchecked")
    private void requestSocialLogin() {

        // Builds the form from mEntity and mModel at click time, so both extras must have been
        // delivered. The app key is added so the server knows which client sent the request.
        addRequest(new GsonRequest<UserModel>(1, ApiConfig.Urls.baseUrl + "/v2/user/social_login", UserModel.class, getHeader(), new HashMap<String, String>() {
            {
                put("username", mEntity.getName());
                put("access_token", mEntity.getAccess_token());
                put("platform", mEntity.getPlatform());
                put("open_id", mEntity.getOpenid());
                put("expire_in", mEntity.getExpires_in());
                put("verify_token", mToken);
                put("password", mEntity.getPassword());
                put("userid", mModel.getId());
                put("app", AppUtils.getAppKey(RelatedActivity.this));
            }
        }, new Listeners.ResponseListener<UserModel>() {
            @Override
            public void onResponse(UserModel response) {
                // Only a finishing activity is skipped here, while the error path also checks
                // isDestroyed.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                UserEntity user = null;
                if (response != null) {
                    user = response.getUser();
                }

                // Only a user with a non-empty access token counts as logged in here, matching the
                // state stored in the parser.
                if (user != null && !CoreUtils.isEmpty(user.getAccess_token())) {
                    // The user is registered with UserManager before login4Sdk, so the authorize
                    // flow it starts runs with the new user set. LoginSuccessEvent is posted
                    // afterwards, and saveLoginType and finish follow.
                    UserManager.getInstance().setUser(user);
                    login4Sdk();

                    EventBus.getDefault().post(new LoginSuccessEvent(true));
                    saveLoginType();
                    finish();

                } else {
                    // Any reply without a usable token shows the same login-exception toast;
                    // server error details in the body are not shown on this path.
                    String msg = getString(R.string.login_exception);
                    ToastUtil.show(context, msg);
                }
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissProgress();
                ErrorEntity mError = AppUtils.parseError(error);
                // A non-null parsed error is shown even if its message is empty; only a null
                // result falls back to the related-exception string.
                if (mError != null) {
                    ToastUtil.show(context, mError.getMessage());
                } else {
                    ToastUtil.show(context, getString(R.string.related_exception));
                }
            }
        }, new GsonRequest.ResponseParser<UserModel>() {


            @Override
            public UserModel onParse(byte[] networkResponse, okhttp3.Response response, MediaType contentType) throws Throwable {
                // The body is decoded with the charset named in the response's content type and
                // parsed with fastjson, not Gson. A null model is passed to onResponse unchanged,
                // and onResponse treats it as failure.
                String str = new String(networkResponse, PerseusUtils.getCharset(contentType));
                UserModel model = JSON.parseObject(str, UserModel.class);
                if (model != null && model.getUser() != null) {

                    UserEntity user = model.getUser();
                    if (user != null && !CoreUtils.isEmpty(user.getAccess_token())) {

                        // These side effects take place during parsing, before onResponse runs, so
                        // preferences, events and ApiConfig.AppState.currentUser are updated even
                        // if onResponse later returns early because the activity is finishing.
                        PreferenceUtils.saveHomeTeam(context, user.getHometeam());
                        PreferenceUtils.saveFollowFlag(context, user.isFollow_flag());
                        EventBus.getDefault().post(new FollowRefreshEvent());
                        if (user.isFollow_flag()) {
                            EventBus.getDefault().post(new DataRefreshEvent(true));
                        }
                        ApiConfig.AppState.currentUser = user;

                    }
                }
                return model;

            }
        }));


    }

    private void dialogCancel() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Closes the dialog without firing its cancel listeners, and swallows any exception from
     * dismiss() after printing it.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only in authorize mode: it opens the calling app's entry activity, named as the package plus
     * ".DqdEntryActivity", with type 2 and the given result code, then finishes.
     */
    private void loginCancel4Sdk(int resultCode) {
        if(mIsByAuthorize){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mPackageName, mPackageName + ".DqdEntryActivity"));
            intent.putExtra(ApiConfig.IntentKeys.typeKey, 2);
            intent.putExtra(ApiConfig.IntentKeys.codeKey, resultCode);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only in authorize mode: it forwards the caller's package name, app name and icon path to the
     * fixed auth component in com.ralvador.news and finishes. Outside that mode nothing happens.
     */
    private void login4Sdk() {
        if (mIsByAuthorize) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.ralvador.news", "com.ralvador.news.DqdAuthActivity");
            intent.setComponent(componentName);
            intent.putExtra(ApiConfig.IntentKeys.packageNameKey, mPackageName);
            intent.putExtra(ApiConfig.IntentKeys.appNameKey, mAppName);
            intent.putExtra(ApiConfig.IntentKeys.appIconPathKey, mAppIconPath);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // In authorize mode a back press first reports the cancel code to the calling app; the
        // default key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginCancel4Sdk(ApiConfig.IntentKeys.cancelCodeKey);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveLoginType() {
        // Maps platform 4 to stored type 1, platform 2 to type 2 and platform 1 to type 3. Any
        // other value, including the default 0, saves nothing.
        if (mPlatform == 4) {
            LoginTypeStore.getInstance().save(1);
        } else if (mPlatform == 2) {
            LoginTypeStore.getInstance().save(2);
        } else if (mPlatform == 1) {
            LoginTypeStore.getInstance().save(3);
        }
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
