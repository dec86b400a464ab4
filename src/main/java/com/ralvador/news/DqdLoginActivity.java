/*
 * Routes a third-party login request: it forwards the caller's package name, app name, icon path
 * and app id to DqdAuthActivity when the user is already logged in, otherwise to LoginActivity,
 * then finishes itself.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvador.news.util.ApiConfig.IntentKeys;
import com.ralvador.news.util.AppUtils;
import com.ralvador.usercenter.ui.LoginActivity;

public class DqdLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            String packageName = getIntent().getStringExtra(IntentKeys.packageNameKey);
            String appName = getIntent().getStringExtra(IntentKeys.appNameKey);
            String appIconPath = getIntent().getStringExtra(IntentKeys.iconPathKey);
            String appId = getIntent().getStringExtra(IntentKeys.appIdKey);
            // A logged-in user goes straight to the authorization screen; otherwise LoginActivity
            // gets the same four extras plus loginFlagKey.
            if (AppUtils.isLoggedIn(this)) {
                Intent intent = new Intent(this, DqdAuthActivity.class);
                intent.putExtra(IntentKeys.packageNameKey, packageName);
                intent.putExtra(IntentKeys.appNameKey, appName);
                intent.putExtra(IntentKeys.iconPathKey, appIconPath);
                intent.putExtra(IntentKeys.appIdKey, appId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra(IntentKeys.packageNameKey, packageName);
                intent.putExtra(IntentKeys.appNameKey, appName);
                intent.putExtra(IntentKeys.iconPathKey, appIconPath);
                intent.putExtra(IntentKeys.loginFlagKey, true);
                intent.putExtra(IntentKeys.appIdKey, appId);
                startActivity(intent);
            }

        }
        // Finishes even when there is no intent, so this screen never stays on the back stack.
        finish();
    }
}
