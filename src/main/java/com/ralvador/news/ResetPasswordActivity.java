/*
 * Lets a user set a new password using a verify token received through the intent, then returns to
 * LoginActivity. init(), run on every resume, reads the token and jump flag and wires the complete
 * button. A click runs check(), and only a non-empty password typed identically twice leads
 * request() to post the password and token. Success opens LoginActivity carrying jump_when_success
 * and finishes; failure shows the server's message or a generic one, and onDestroy cancels
 * outstanding requests.
 */
package com.ralvador.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.TitleView;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPassword, mRePassword;
    private Button mComplete;
    private TitleView mTitleView;
    private TextView mError;

    /**
     * Read from the token extra in init and sent as verify_token with the new password.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_reset_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because init runs on every resume, the views are looked up again and the intent extras
        // are re-read each time the screen returns.
        init();
    }

    /**
     * Read from jump_when_success (default true) and passed on unchanged to LoginActivity.
     */
    private boolean jump = true;

    public void init(){
        if (getIntent() != null) {
            token = getIntent().getStringExtra("token");
            jump = getIntent().getBooleanExtra("jump_when_success", true);
        }
        mTitleView = (TitleView)findViewById(R.id.titlebar_layout);
        mTitleView.setTitle(getString(R.string.set_new_password));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(mTitleViewListener);
        mComplete  = (Button)findViewById(R.id.registerBtn);
        mPassword  = (EditText)findViewById(R.id.password);
        mRePassword  = (EditText)findViewById(R.id.re_password);
        mError = (TextView) findViewById(R.id.error_desc);
        mComplete.setOnClickListener(this);
    }

    private TitleView.BaseTitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }
    };

    public void request() {
        hideError();
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", mPassword.getText().toString());
        params.put("verify_token", token);
        // No headers are sent to the reset endpoint, unlike registration.
        GsonRequest<VerifyCodeModel> request = new GsonRequest<VerifyCodeModel>(Request.Method.POST, Urls.SERVER_PATH + "/v2/user/password/reset", VerifyCodeModel.class, null, params,
                new Response.Listener<VerifyCodeModel>() {
            @Override
            public void onResponse(VerifyCodeModel response) {
                hideError();
                // The response body is not read; any successful reply moves on to LoginActivity
                // and finishes this screen.
                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                intent.putExtra("jump_when_success", jump);
                startActivity(intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorEntity entity = AppUtils.getErrorEntity(error);
                // Shows the parsed server message when there is one, otherwise the generic
                // request_fail text.
                if(entity != null && !TextUtils.isEmpty(entity.getMessage()))
                    showError(entity.getMessage());
                else
                    showError(getString(R.string.request_fail));
            }
        });

        addRequest(request);
    }

    public boolean check(){
        // An empty password fails this check, as do two fields that differ.
        if(TextUtils.isEmpty(mPassword.getText()) || mRePassword.getText() == null)
            return false;
        // No trimming is done, so "a1" and "a1 " do not match.
        return mPassword.getText().toString().equals(mRePassword.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.registerBtn:
                // A failed check shows the confirm message and sends nothing.
                if(!check())
                    showError(getString(R.string.confirm_twice_pwd_sample));
                else
                    request();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests before the base teardown.
        cancelRequest();
        super.onDestroy();
    }

    public void showError(String message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // INVISIBLE keeps the error view's space, so the form does not shift.
        mError.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }
}
