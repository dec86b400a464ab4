/*
 * Lets a user register with a nick name and a password typed twice, then hands off to
 * LoginActivity. A shared TextWatcher keeps the register button clickable only while all three
 * fields hold text. A click runs check(), and then request() posts the trimmed name, the password
 * and the intent's token behind a progress dialog. The requesting flag and the dialog's cancel
 * listener work together, so cancelling mid-request drops the pending request and renews the
 * request tag. On success the returned user is stored in preferences, the database and
 * AppConstant, and events go out on EventBus; a layout listener tracks the container's bottom edge
 * as it resizes.
 */
package com.ralvador.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.usercenter.model.RegisterVo;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.usercenter.model.UserModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RegisterActivity extends BaseActivity implements TextWatcher {

    EditText mNickName, mPassword, mRePassword;
    Button mRegisterBtn;
    TextView mError;
    InputMethodManager imm;
    String	 userName = "";
    RegisterVo vo;
    private ProgressDialog dialog;
    private static final String tag = "RegisterActivity";

    /**
     * Read from the jump_when_success extra (default true); it decides whether LoginActivity
     * receives the jump extra after a successful registration.
     */
    private boolean jump = true;

    /**
     * Read from the token intent extra and sent as verify_token; it is null when the extra is
     * absent.
     */
    private String token;

    /**
     * True from the start of a request until its response arrives or the dialog is cancelled. The
     * cancel listener checks it, so a cancel after a response has been handled does not cancel
     * requests again.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    TitleView mTitleView;
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Cancels the requests still pending, then takes a fresh tag from initRequestTag for
            // later requests, and clears the flag so a repeated cancel does nothing.
            Trace.e(tag, "onCancelListener" + requesting.get());
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };
    private LinearLayout containerView;
    /**
     * The container's bottom edge from the first layout pass; 0 means no pass has been recorded
     * yet.
     */
    private int maxHeight;
    /**
     * The bottom edge seen on the latest layout pass; it is compared with new passes to detect
     * resizes.
     */
    private int currentHeight;

    private void showTitleContainer(boolean show) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_register);
        mRePassword = (EditText) findViewById(R.id.re_password);
        mRegisterBtn = (Button) findViewById(R.id.registerBtn);
        mNickName = (EditText) findViewById(R.id.nick_name);
        mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
        mPassword = (EditText) findViewById(R.id.password);
        mError = (TextView) findViewById(R.id.error_desc);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        vo = new RegisterVo();
        vo.setUsername(getEdit(R.id.nick_name));
        vo.setPassword(getEdit(R.id.password));
        vo.setRe_passwrod(getEdit(R.id.re_password));
        mRegisterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                run(mRegisterBtn);
            }
        });
        if (getIntent() != null) {
            // Both extras keep their defaults when the activity is started without an intent.
            jump = getIntent().getBooleanExtra("jump_when_success", true);
            token = getIntent().getStringExtra("token");
        }
        containerView = (LinearLayout)findViewById(R.id.container);
        // Registered here and removed in onDestroy; the listener field is already built because
        // field initializers run before onCreate.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        AppUtils.setImmersionTypeForLogin(this);
        mNickName.addTextChangedListener(this);
        mPassword.addTextChangedListener(this);
        mRePassword.addTextChangedListener(this);
        // Must follow setOnClickListener, because that call makes the button clickable again. The
        // button starts off with all fields empty, and afterTextChanged turns it back on.
        disenbleLogin();
    }

    public void finish() {
        // Hides the soft keyboard before the activity finishes, whichever path calls finish.
        AppUtils.hideSoftInput(this, getEdit(R.id.nick_name));
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(R.string.regist));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(mTitleViewListener);
    }

    private TitleView.BaseTitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
        @Override
        public void onLeftClicked() {
            finish();
        }
    };

    public boolean checkInfo(String pwd, String verify) {
        // Compares with equals, so it is case-sensitive and a null pwd throws
        // NullPointerException.
        if (pwd.equals(verify)) {

            return true;

        } else {

            String msg = getString(R.string.confirm_twice_pwd_sample);

            return false;

        }

    }

    /**
     * Returns the mismatch message when the two password fields differ, and null when they match.
     * Example: "abc" and "abd" give the confirm_twice_pwd_sample text; "abc" and "abc" give null.
     */
    public String check(){
        if(!mPassword.getText().toString().equals(mRePassword.getText().toString()))
            return getString(R.string.confirm_twice_pwd_sample);
        return null;
    }

    public void run(View v) {
        switch (v.getId()) {
            case R.id.registerBtn:
                // A null result from check() counts as passing. The name is trimmed but the
                // password is sent as typed, so its spaces are kept.
                String res = check();
                if(TextUtils.isEmpty(res))
                    request(mNickName.getText().toString().trim(), mPassword.getText().toString());
                else
                    showError(res);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions need the deprecated
        // removeGlobalOnLayoutListener. isAlive is checked first because a dead observer throws
        // IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        } else {
            if (containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by all three fields, so any edit re-evaluates them all. The button turns on only
        // when every field has at least one character, and whitespace counts.
        if(mNickName.getText().toString().length() > 0 && mPassword.getText().toString().length() > 0 && mRePassword.getText().toString().length() > 0)
            enbleLogin();
        else
            disenbleLogin();
    }

    private void request(String username, String password) {
        hideError();
        // Without a network, the method returns before the flag is set or the dialog shown, so
        // only the error text appears.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            showError(getString(R.string.network_disable));
            return;
        }
        // Set before the dialog shows, so a cancel from the dialog always finds the request marked
        // as in flight.
        requesting.set(true);
        // The dialog is built once and reused on later attempts, keeping the same cancel listener.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);

        // Sent even when the token extra was absent.
        params.put("verify_token", token);

        final Map<String, String> headers = new HashMap<String, String>();
        String uuid = AppUtils.getUUID(getApplicationContext());

        // The device UUID travels as a header, while the credentials go in the form parameters.
        headers.put("UUID", uuid);
        GsonRequest<UserModel> request = new GsonRequest<UserModel>(Request.Method.POST, Urls.SERVER_PATH + "/v2/user/register", UserModel.class, headers, params,
                new Response.Listener<UserModel>() {

                    @Override
                    public void onResponse(final UserModel model) {
                        // Cleared before dismiss, so the cancel listener has nothing to undo for a
                        // request that has completed.
                        requesting.set(false);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        UserEntity data = null;
                        if (null != model && null != model.getUser()) {
                            data = model.getUser();

                        }
                        // Registration counts as successful only when the server returns a user
                        // with a non-empty access token; anything else falls to the error message
                        // below.
                        if (null != data && !TextUtils.isEmpty(data.getAccess_token())) {
                            AppSharePreferences.saveNotificationSetting(getApplicationContext(), "");
                            DatabaseHelper.insertUser(getApplicationContext(), data);

                            AppSharePreferences.saveMajorTeam(context, data.getHometeam());
                            AppSharePreferences.setFollowFlag(context, data.isFollow_flag());

                            // MajorTeamEvent is always posted on success, while FollowFlagEvent is
                            // posted only when the follow flag is true.
                            EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(data.getHometeam()));
                            if (data.isFollow_flag()) {
                                EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(data.isFollow_flag()));
                            }

                            AppConstant.mCacheUserEntity = data;
                            // LoginActivity always gets finish=true, and gets jump=true only when
                            // jump_when_success was not false; this activity then finishes.
                            Intent it = new Intent(context, LoginActivity.class);
                            it.putExtra("finish", true);
                            if(jump)
                                it.putExtra("jump", true);
                            context.startActivity(it);

                            finish();
                        } else {
                            // Prefers the error message inside the returned user, and uses the
                            // generic username_or_pwd_error text when there is none.
                            showError(data != null && data.getError()!=null && !TextUtils.isEmpty(data.getError().getMessage())
                                    ? data.getError().getMessage() : getString(R.string.username_or_pwd_error));

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    // cancel() rather than dismiss() fires onCancelListener. Because requesting is
                    // still true there, it cancels pending requests, renews the tag and clears the
                    // flag on the error path.
                    dialog.cancel();
                }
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

    @Override
    public String initRequestTag() {
        // Each call yields a new tag, which the cancel listener uses to separate later requests
        // from cancelled ones.
        return getUniqueRequestTag();
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    public void enbleLogin() {
        // Only the clickable flag and the text colour change; the button stays enabled, so this is
        // what blocks clicks.
        mRegisterBtn.setClickable(true);
        mRegisterBtn.setTextColor(getResources().getColor(R.color.white));
    }

    public void disenbleLogin() {
        mRegisterBtn.setClickable(false);
        mRegisterBtn.setTextColor(getResources().getColor(R.color.half_20_white));
    }

    public void showError(String message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // INVISIBLE keeps the error view's space, so the layout does not shift when the error
        // toggles.
        mError.setVisibility(View.INVISIBLE);
    }

    /**
     * Static, with a WeakReference, so the view tree observer does not hold the activity strongly.
     * It skips its work once the activity has been collected.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private WeakReference<RegisterActivity> mRef;

        public MyOnGlobalLayoutListener(RegisterActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (mRef != null && mRef.get() != null) {
                int height = mRef.get().containerView.getBottom();
                if (mRef.get().maxHeight == 0) {
                    // Example: a first pass at 1800 sets maxHeight and currentHeight to 1800. A
                    // later pass at 1000 calls showTitleContainer(false), and a return to 1800
                    // calls it with true.
                    mRef.get().currentHeight = mRef.get().maxHeight = height;
                } else {
                    if (mRef.get().currentHeight != height) {
                        Trace.d(tag, "" + height);
                        mRef.get().showTitleContainer(mRef.get().maxHeight == height);
                        mRef.get().currentHeight = height;
                    }
                }
            }
        }
    }

    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(this);

}
