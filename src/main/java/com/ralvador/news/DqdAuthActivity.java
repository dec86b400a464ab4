/*
 * Asks the user to approve a login request from another app, then reports the result back to that
 * app. onCreate reads the caller's package name, app name, icon path and app id from the intent,
 * shows the name and icon, and wires the login button to request(). request() sends these values,
 * with the stored user's access token and headers, to the oauth2/user endpoint. Success, parse
 * failure, network error, the title-bar back button and the back key all end in login4Sdk, which
 * launches the caller's DqdEntryActivity with a result code, optional JSON data and the token,
 * then finishes.
 */
package com.ralvador.news;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AuthLoginModel;
import com.ralvador.news.util.ApiConfig.ApiEndpoints;
import com.ralvador.news.util.ApiConfig.IntentKeys;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.UnifyImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * des: 登录弹窗确认
 */

public class DqdAuthActivity extends BaseDqdActivity {

    private DeprecatedTitleView mTitleView;
    private TextView mNameTv;
    private UnifyImageView mIconIv;

    /**
     * The caller's identity, copied from the intent in onCreate; request sends it and login4Sdk
     * uses the package name as the launch target.
     */
    private String mPackageName;
    private String mAppName;
    private String mAppIconPath;
    private String mAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedJumpMain(true);
        setContentView(R.layout.activity_lottery_authorize);
        Intent intent = getIntent();
        mNameTv = (TextView) findViewById(R.id.tv_name);
        mIconIv = (UnifyImageView) findViewById(R.id.iv_icon);
        mTitleView = (DeprecatedTitleView) findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.sdk_lottery_auth_title));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        // Going back from the title bar counts as a refusal and is reported to the caller as a
        // failure.
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                login4Sdk(IntentKeys.failCode, null);
                finish();
            }
        });


        if (getIntent() != null) {
            mPackageName = getIntent().getStringExtra(IntentKeys.packageNameKey);
            mAppName = getIntent().getStringExtra(IntentKeys.appNameKey);
            mAppIconPath = getIntent().getStringExtra(IntentKeys.iconPathKey);
            mAppId = getIntent().getStringExtra(IntentKeys.appIdKey);
        }
        // A missing app name is shown as an empty label rather than "null".
        mNameTv.setText(TextUtils.isEmpty(mAppName) ? "" : mAppName);
        mIconIv.setImageURI(AppUtils.parseUri(mAppIconPath));
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
    }

    /**
     * The caller's app id and name go as parameters and its package and id as headers; the user's
     * token is added from the local store, so the server can tie the grant to both.
     */
    private void request() {
        String url = ApiEndpoints.baseUrl + "oauth2/user";
        GsonRequest<String> request = new GsonRequest<>(
                1,
                url,
                new TypeReference<String>() {
                },
                new Response.ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success needs a non-null body that parses with code 0; every other case,
                        // including a parse exception, reports failure, and the activity finishes
                        // afterwards in all branches.
                        if (response != null) {
                            try {
                                AuthLoginModel loginModel = JSON.parseObject(response, AuthLoginModel.class);
                                if (loginModel != null && loginModel.code == 0) {
                                    login4Sdk(IntentKeys.successCode, loginModel.data);
                                } else {
                                    login4Sdk(IntentKeys.failCode, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                login4Sdk(IntentKeys.failCode, null);
                            }
                        } else {
                            login4Sdk(IntentKeys.failCode, null);
                        }
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Skips the report if the activity is already closing, e.g. after the user
                        // pressed back while the request was running.
                        if (isFinishing()) return;
                        login4Sdk(IntentKeys.failCode, null);
                        finish();
                    }
                }
        );
        Map<String, String> headers = getHeader();
        headers.put("app_package", mPackageName);
        headers.put("app_open_id", mAppId);

        request.setHeaders(headers);
        Map<String, String> params = new HashMap<>();
        params.put("app_id", mAppId);
        params.put("app_name", mAppName);
        UserEntity entity = UserDao.queryUser(context);
        // With no stored user, an empty token is sent.
        params.put("AUTHORIZATION", entity != null ? entity.getAccess_token() : "");
        request.setParams(params);
        addRequest(request);
    }

    /**
     * Needs a package name to address the caller; without one it just closes. The target is the
     * package plus ".DqdEntryActivity", e.g. "com.example.app" gives
     * "com.example.app.DqdEntryActivity".
     */
    private void login4Sdk(int state, AuthLoginModel.DataEntity data) {
        if (TextUtils.isEmpty(mPackageName)) {
            finish();
            return;
        }
        Intent sdkIntent = new Intent();
        sdkIntent.setComponent(new ComponentName(mPackageName, mPackageName + ".DqdEntryActivity"));
        sdkIntent.putExtra(IntentKeys.typeKey, 2);
        // Login data is attached only on success with a non-null payload, as JSON text.
        if (state == IntentKeys.successCode && data != null) {
            sdkIntent.putExtra(IntentKeys.dataKey, JSON.toJSONString(data));
        }
        sdkIntent.putExtra(IntentKeys.codeKey, state);
        sdkIntent.addCategory(Intent.CATEGORY_DEFAULT);
        UserEntity entity = UserDao.queryUser(context);
        // The token is passed back only on success with a stored user; otherwise it is an empty
        // string.
        sdkIntent.putExtra("AUTHORIZATION", state == IntentKeys.successCode && entity != null ? entity.getAccess_token() : "");
        startActivity(sdkIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports a failure to the caller first, then default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            login4Sdk(IntentKeys.failCode, null);
        }
        return super.onKeyDown(keyCode, event);
    }
}
