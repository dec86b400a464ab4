package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvador.usercenter.model.QQReturnEntity;

/**
 * Binds a phone number to a social account the server does not know yet (error 40006 of the
 * social login): hands the social credentials to the phone screen (SmsVerifyActivity, type 3),
 * which verifies the number and goes on to link or register the account.
 */
public class BindPhoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        QQReturnEntity entity = new QQReturnEntity();
        entity.setAccess_token(intent.getStringExtra("access_token"));
        entity.setPlatform(intent.getStringExtra("platform"));
        entity.setOpenid(intent.getStringExtra("open_id"));
        entity.setExpires_in(intent.getStringExtra("expire_in"));
        entity.setPassword(intent.getStringExtra("password"));
        Bundle social = new Bundle();
        social.putSerializable("social", entity);

        Intent next = new Intent(this, SmsVerifyActivity.class);
        if (intent.getExtras() != null) {
            next.putExtras(intent.getExtras());
        }
        next.putExtra("type", 3);
        next.putExtra("social", social);
        startActivity(next);
        finish();
    }
}
