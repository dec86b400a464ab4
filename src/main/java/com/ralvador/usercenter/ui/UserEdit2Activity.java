/*
 * Sets up a screen with two tappable rows and, on a tap, starts one of two other activities with
 * the extras they read. onCreate registers this activity as the click listener on both rows, so
 * onClick only ever sees those two views.
 */
package com.ralvador.usercenter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvador.news.BaseDqdActivity;
import com.ralvador.usercenter.R;

/**
 * The account's security settings opened from the profile editor: change the password, or change
 * the bound phone number (the phone screen in its "bind" mode).
 */
public class UserEdit2Activity extends BaseDqdActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit2);
        // mTitleView is inherited and can be null here, so the title is set only when it exists.
        if (mTitleView != null) {
            mTitleView.setTitle(getString(R.string.account_safe));
        }
        findViewById(R.id.safe_change_password).setOnClickListener(this);
        findViewById(R.id.safe_bind_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.safe_change_password) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            // The title shown on the next screen comes from the change_password string.
            intent.putExtra("finish", true);
            intent.putExtra("title", getString(R.string.change_password));
            startActivity(intent);
        } else if (v.getId() == R.id.safe_bind_phone) {
            Intent intent = new Intent(this, SmsVerifyActivity.class);
            // The numeric type extra picks the mode SmsVerifyActivity opens in; a view with any
            // other id matches neither branch and nothing happens.
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }
}
