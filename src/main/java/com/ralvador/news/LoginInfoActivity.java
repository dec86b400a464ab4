/*
 * Login screen: the user enters a name and a password, and the login button becomes clickable only
 * once both fields hold text. Pressing it, or Enter in the password field, checks the network and
 * the input, shows a cancelable progress dialog and posts the credentials through the base
 * activity's request queue. When the reply carries a non-empty access token, the user is saved to
 * the database, to preferences and to a static cache, several EventBus events are posted,
 * LoginActivity is started with a finish flag and this screen closes. Any other reply shows an
 * inline error. The requesting flag and the dialog's cancel listener together tie cancelling the
 * dialog to cancelling the request in flight.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.StringRequest;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.SubscriptionNewsFragment;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.usercenter.model.UserModel;
import com.ralvador.news.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements TextWatcher itself, so one afterTextChanged serves both the name field and the
 * password field.
 */
public class LoginInfoActivity extends BaseActivity implements TextWatcher {
    private TextView mError;
    private Button mLogin;
    /**
     * Defaults to true and is replaced in onCreate by the jump_when_success extra. It is passed on
     * both to the password-reset screen and to LoginActivity after a successful login.
     */
    private boolean jump = true;
    /**
     * True from the moment a request is queued until a response, an error or a dialog cancel
     * clears it. The cancel listener uses it to tell a user cancelling a live request apart from
     * the dialog closing after the request has already ended.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private static final String tag = LoginInfoActivity.class.getSimpleName();
    /**
     * Runs when the progress dialog is cancelled, either by the user or by the error path's
     * dialog.cancel(). Only while a request is still live does it cancel through the base class
     * and take a fresh tag from initRequestTag, so later requests are not grouped under the
     * cancelled tag.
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
    private ProgressDialog dialog;
    /**
     * Static nested class holding only a weak reference, so the listener kept by the view tree
     * observer does not keep the activity reachable. Every access re-checks the reference.
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        private WeakReference<LoginInfoActivity> mRef;
        public MyOnGlobalLayoutListener(LoginInfoActivity activity){
            mRef = new WeakReference<>(activity);
        }
        @Override
        public void onGlobalLayout() {
            if (mRef != null && mRef.get() != null){
                int height = mRef.get().containerView.getBottom();
                // record the container height on the first layout pass
                if (mRef.get().maxHeight == 0){
                    // The maxHeight guard skips every later pass once a non-zero bottom is stored.
                    // For example, a first bottom of 1800 sets both fields to 1800, and a later,
                    // shorter layout leaves them unchanged.
                    mRef.get().maxHeight = mRef.get().currentHeight = height;
                }
            }
        }
    }
    private MyOnGlobalLayoutListener mOnGlobalLayoutListener = new MyOnGlobalLayoutListener(this);
    private int currentHeight;
    private int maxHeight;
    private LinearLayout containerView;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.login_info);
        mLogin = (Button) findViewById(R.id.loginBtn);
        // The button starts unclickable; afterTextChanged turns it on once both fields have text.
        disenbleLogin();
        findViewById(R.id.findPwdBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent findpwd = new Intent(LoginInfoActivity.this,
                        SmsVerifyActivity.class);
                findpwd.putExtra("jump_when_success", jump);
                findpwd.putExtra("type", 1);
                startActivity(findpwd);
            }
        });
        getEdit(R.id.password).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Reacts to key-down only, so a single press does not fire on both down and up. It
                // calls run directly and bypasses the button's clickable state, which is why
                // request() still checks for empty fields.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    run(getButton(R.id.loginBtn));
                    handled = true;
                }
                return handled;
            }
        });
        getEdit(R.id.nick_name).addTextChangedListener(this);
        getEdit(R.id.password).addTextChangedListener(this);
        mError = (TextView) findViewById(R.id.error_desc);
        // The extra defaults to true when it is absent.
        if (getIntent() != null){
            jump = getIntent().getBooleanExtra("jump_when_success",true);
        }
        containerView = (LinearLayout) findViewById(R.id.container);
        // Removed again in onStop.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        AppUtils.setImmersionTypeForLogin(this);
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way out, including the title back button and the finish
        // after login, before the window goes away. The name field is the view handed to the
        // helper.
        AppUtils.hideSoftInput(this,getEdit(R.id.nick_name));
        super.finish();
    }

    private void showTitleContainer(boolean backGround) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title and back button are set on each resume. The back button goes through finish(),
        // so the keyboard is hidden there as well.
        mTitleView.setTitle(getString(R.string.login));
        mTitleView.setLeftButton(R.drawable.return_btn_style);
        mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
            @Override
            public void onLeftClicked() {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // removeOnGlobalLayoutListener exists only from API 16; older versions have only the
        // deprecated removeGlobalOnLayoutListener. The isAlive check matters because removing from
        // a dead observer throws IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            if (containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }else {
            if (containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
            }
        }
    }

    /**
     * Dispatches by view id and handles only the login button. It reads both fields exactly as
     * typed, with no trimming.
     */
    public void run(View the) {
        switch (the.getId()) {
            case R.id.loginBtn:
                request(getEdit(R.id.nick_name).getText().toString(), getEdit(
                        R.id.password).getText().toString());
                break;
        }
    }

    private void request(String name, String pswd) {
        // Clears the previous error first. The checks then run in order (network, then name, then
        // password), and the first failure shows its message and returns before requesting is set.
        hideError();
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            showError(getString(R.string.network_disable));
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showError(getString(R.string.username_no_empty));
            return;
        }
        if (TextUtils.isEmpty(pswd)) {
            showError(getString(R.string.pwd_no_empty));
            return;
        }

        requesting.set(true);
        // The dialog is built once and reused, so the cancel listener is attached only at
        // creation. A tap outside it does not cancel it.
        if (dialog == null){
            dialog = new ProgressDialog(this);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()){
            dialog.show();
        }
        // method 1 = POST
        StringRequest req = new StringRequest(1,
                Urls.SERVER_PATH + "/v2/user/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before dismiss(). dismiss does not fire the cancel listener, so
                        // the finished request is not cancelled here.
                        requesting.set(false);
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        UserEntity data = null;
                        // A null parse result or a missing user falls through to the generic
                        // username-or-password message below. A user without a token gets the
                        // server's error message when one is present.
                        UserModel userModel = JSON.parseObject(response, UserModel.class);
                        if (userModel != null)
                            data = userModel.getUser();
                        if (data != null) {
                            // A non-empty access token is the only sign of success this code
                            // checks.
                            if (data.getAccess_token()!= null && !data.getAccess_token().equals("")) {
                                // Clears the notification setting and stores the user, team and
                                // follow flag, then broadcasts the team and follow flag so other
                                // screens update before this one closes.
                                AppSharePreferences.saveNotificationSetting(getApplicationContext(),"");
                                DatabaseHelper.insertUser(
                                        getApplicationContext(), data);
                                AppSharePreferences.saveMajorTeam(context,data.getHometeam());
                                AppSharePreferences.setFollowFlag(context,data.isFollow_flag());
                                EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(data.getHometeam()));
                                if (data.isFollow_flag()){
                                    EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(data.isFollow_flag()));
                                }
                                if (data.getNotify() != null) {
                                    // mention, quote and up arrive as strings that their getters
                                    // read as numbers; follow and message are ints. Example: follow
                                    // 2, mention "1", quote "0", message 3, up "4" gives 10.
                                    int tatolnum = data.getNotify().getFollow() + data.getNotify().getMention() + data.getNotify().getQuote() + data.getNotify().getMessage() + data.getNotify().getUp() ;
                                    AppSharePreferences.saveNotifyCount(getApplicationContext(), tatolnum);
                                }
                                // LoginActivity receives finish=true, and also jump=true only when
                                // jump is set.
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("finish", true);
                                if (jump){
                                    intent.putExtra("jump",true);
                                }
                                context.startActivity(intent);
                                // The static cache of the logged-in user is set only after the
                                // database insert.
                                AppConstant.mCacheUserEntity = data;
                                ShoppingCarUtil.getIntance().requestMerge(getApplicationContext());
                                AppService.loginOpenIM(getApplicationContext());
                                EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(3,new NewsSubscriptionListModel(),false));
                                ((Activity) context).finish();
                            } else {
                                // Falls back to the generic message when there is no error object
                                // or its message is empty.
                                String errorMessage = data.getError() == null ? getString(R.string.username_or_pwd_error) : data.getError().getMessage();
                                showError(!TextUtils.isEmpty(errorMessage) ? errorMessage : getString(R.string.username_or_pwd_error) );
                            }
                        } else {
                            showError(getString(R.string.username_or_pwd_error));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared before dialog.cancel(), so the cancel listener that this triggers sees
                // false and does not cancel a request that has already ended.
                requesting.set(false);
                ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
                // A missing error entity or an empty message gives the generic request-failed
                // text.
                String message = errorEntity == null ? getString(R.string.request_fail) : errorEntity.getMessage();
                showError(TextUtils.isEmpty(message) ?getString(R.string.request_fail) : message );
                if (dialog != null && dialog.isShowing()){
                    dialog.cancel();
                }
            }
        });
        // The device UUID travels as a header and the credentials as form parameters. The
        // double-brace maps capture name and pswd from the method arguments.
        req.setHeaders(new HashMap<String, String>() {
            {
                put("UUID", AppUtils.getUUID(getApplicationContext()));
            }
        });
        req.setParams(new HashMap<String, String>() {
            {
                put("username", name);
                put("password", pswd);
            }
        });
        addRequest(req);
    }

    public void showError(String message) {
        mError.setText(message);
        mError.setVisibility(View.VISIBLE);
    }
    public void hideError() {
        // INVISIBLE rather than GONE, so the error line keeps its space and the layout does not
        // shift when an error appears.
        mError.setVisibility(View.INVISIBLE);
    }

    public void enbleLogin(){

        // Only clickability and text color change; the button itself is never disabled.
        mLogin.setClickable(true);
        mLogin.setTextColor(getResources().getColor(R.color.white));
    }
    public void disenbleLogin(){
        mLogin.setClickable(false);
        mLogin.setTextColor(getResources().getColor(R.color.half_20_white));
    }

    @Override
    public String initRequestTag() {
        return getUniqueRequestTag();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Called after edits in either field, so both fields are checked every time. Clearing
        // either one makes the button unclickable again.
        if (getEdit(R.id.nick_name).getText().toString().length()>0 &&
                getEdit(R.id.password).getText().toString().length()>0){
            enbleLogin();
        }else {
            disenbleLogin();
        }
    }
}
