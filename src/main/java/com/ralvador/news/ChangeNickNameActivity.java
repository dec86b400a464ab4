/*
 * Lets a user who arrived through a social sign-in choose a nickname and password, then registers
 * that account with the server. RegisterVo holds the three EditTexts. The QQReturnEntity from the
 * intent's "social" bundle carries the social credentials. The login button stays greyed until all
 * three fields have text. A tap, or Enter on the confirm field, goes through run, check and
 * requestSocialLogin, which posts the credentials with the verify token while a progress dialog
 * shows. The requesting flag is shared by the dialog's cancel listener and both Volley callbacks,
 * so a cancel only aborts a request still in flight. On success the user is stored and
 * LoginActivity starts before this screen finishes.
 */
package com.ralvador.news;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.usercenter.model.RegisterVo;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.usercenter.model.CFunction;
import com.ralvador.usercenter.model.UserModel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.CircularImage;
import com.ralvador.news.view.ProgressDialog;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChangeNickNameActivity extends BaseActivity implements TextWatcher{
    private TextView mError;
    /**
     * Holds the nickname, password and confirm EditText views themselves rather than their text,
     * so its getters always read what is currently typed.
     */
    RegisterVo vo;
    private Button mLogin;
    private static final String tag = "ChangeNickNameActivity";
    private String token;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private CircularImage circularImage;
    /**
     * Social account data from the intent; run and requestSocialLogin write the typed name and
     * password into it before it becomes the request's form fields.
     */
    QQReturnEntity qq;
    /**
     * When true, the success path adds jump=true to the LoginActivity intent; it is read from the
     * jump_when_success extra, which defaults to true.
     */
    private boolean jump = true;
    InputMethodManager imm;
    private LinearLayout containerView;
    /**
     * Last seen bottom of containerView; maxHeight is the first measured bottom, and 0 means
     * nothing has been measured yet.
     */
    private int currentHeight;
    private int maxHeight;
    private ProgressDialog dialog;
    /**
     * True only while a social_login request is in flight; both callbacks clear it and the dialog
     * cancel listener checks it.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * 取消进度框时撤销正在进行的请求
     */
    private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
            // Skipped once a callback has cleared the flag, so cancelling the dialog after a
            // response does nothing here.
            if (requesting.get()) {
                cancelRequest();
                // Replacing mRequestTag means requests added after this cancel do not carry the
                // cancelled request's tag.
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };
    /**
     * Removed again in finish so the view tree stops calling it once the screen closes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new MyOnGlobalLayoutListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_nick_name);
        imm = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);

        vo = new RegisterVo();

        vo.setUsername(((EditText) getEdit(R.id.nick_name)));
        vo.setPassword(((EditText) getEdit(R.id.password)));
        vo.setRe_passwrod(((EditText) getEdit(R.id.re_password)));

        mLogin = (Button) findViewById(R.id.loginBtn);
        mError = (TextView) findViewById(R.id.error_desc);
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        if(getIntent() != null){
            token = getIntent().getStringExtra("token");
            if (getIntent().getBundleExtra("social") != null){
                qq = (QQReturnEntity)getIntent().getBundleExtra("social").getSerializable("social");
            }

        }
        containerView = (LinearLayout)findViewById(R.id.container);
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        circularImage = (CircularImage) getImageView(R.id.head_img);

        ((EditText) getEdit(R.id.nick_name)).setText(qq.getName());
        ((EditText) getEdit(R.id.nick_name)).addTextChangedListener(this);
        ((EditText) getEdit(R.id.password)).addTextChangedListener(this);
        ((EditText) getEdit(R.id.re_password)).addTextChangedListener(this);
        mImageLoader.displayImage(qq.getHead(), circularImage);
        ((EditText) getEdit(R.id.re_password)).setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Acts only on ACTION_DOWN, so one Enter press submits once; returning true
                // consumes the key. This path calls run directly, so it does not depend on whether
                // the button is clickable.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    run(getButton(R.id.loginBtn));
                    flag = true;
                }

                return flag;
            }
        });
        if(getIntent() != null){
            jump = getIntent().getBooleanExtra("jump_when_success", true);
        }
        AppUtils.setImmersionTypeForLogin(this);
        // Starts greyed and unclickable; afterTextChanged enables it once every field has text.
        disenableLogin();
    }

    private void showTitleContainer(boolean show){
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish(){
        AppUtils.hideSoftInput(this,getEdit(R.id.nick_name));
        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated
        // removeGlobalOnLayoutListener. isAlive is checked because using a dead ViewTreeObserver
        // throws IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(containerView.getViewTreeObserver().isAlive()){
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        } else {
            if(containerView.getViewTreeObserver().isAlive()){
                containerView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
        super.finish();
    }

    /**
     * Button handler, also reached by Enter. check returns the first problem message or null. Only
     * on null are the typed name and password copied into qq and requestSocialLogin called, and
     * that method runs its own length checks. The local mError is a message string that shadows
     * the TextView field.
     */
    public void run(View v) {
        switch (v.getId()) {
            case R.id.loginBtn: {
                String mError = check();
                if (TextUtils.isEmpty(mError)) {
                    qq.setName(((EditText) getEdit(R.id.nick_name)).getText().toString());
                    qq.setPassword(((EditText) getEdit(R.id.password)).getText().toString());
                    requestSocialLogin(qq,vo,null,jump);
                } else {
                    showError(mError);
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getResources().getString(R.string.regrist_info_ok));
    }

    /**
     * 验证信息完整
     */
    public String check() {
        // Returns the first failing rule's message, or null if all pass. The rules are an empty
        // nickname, then an empty password (reported with the pwd_error_max string), then a
        // password and confirmation that differ. The text is compared untrimmed, so "abc " against
        // "abc" fails here.
        if (TextUtils.isEmpty(getEdit(R.id.nick_name).getText().toString())) {
            return getString(R.string.hint_nickname);
        }else if(TextUtils.isEmpty(getEdit(R.id.password).getText().toString())){
            return getString(R.string.pwd_error_max);
        }else if(!vo.getPassword().getText().toString().equals(vo.getRe_passwrod().getText().toString())){
            return getString(R.string.confirm_twice_pwd_sample);
        }
        else {
            return null;
        }
    }

    /**
     * 检查密码和确认密码是否相同
     */
    public boolean checkInfo(String pwd, String conf_pwd) {
        // Unlike the other checks, this one reports through a toast rather than through mError.
        boolean boo = true;
        if (!pwd.equals(conf_pwd)) {
            AppUtils.showToast(getApplicationContext(), getString(R.string.confirm_twice_pwd_sample));
            boo = false;
        }
        return boo;
    }

    /**
     * 效验密码
     */
    public boolean checkPwd(String text) {
        // Stops at the first failing rule and shows its message in mError: empty text, then
        // CFunction.checkTextMin(text, 6), then CFunction.checkTextMax(text, 16).
        boolean success = true;
        if (text.equals("")) {
            showError(context.getResources().getString(R.string.pwd_null));
            success = false;
        } else if (CFunction.checkTextMin(text, 6)) {
            showError(context.getResources().getString(R.string.pwd_error_min));
            success = false;
        } else if (CFunction.checkTextMax(text, 16)) {
            showError(context.getResources().getString(R.string.pwd_error_max));
            success = false;
        }
        return success;
    }

    public boolean checkNewPwd(String text) {
        // Same rules and order as checkPwd; only the message for empty text differs
        // (enter_new_pwd).
        boolean success = true;
        if (text.equals("")) {
            showError(context.getResources().getString(R.string.enter_new_pwd));
            success = false;
        } else if (CFunction.checkTextMin(text, 6)) {
            showError(context.getResources().getString(R.string.pwd_error_min));
            success = false;
        } else if (CFunction.checkTextMax(text, 16)) {
            showError(context.getResources().getString(R.string.pwd_error_max));
            success = false;
        }
        return success;
    }



    /**
     * 校验确认密码
     */
    public boolean checkPwdConfi(String str) {
        // Same order as checkPwd, but the limit passed to checkTextMax is 50 and the message for
        // empty text is confirm_pwd.
        boolean boo = true;
        if (str.equals("")) {
            showError(getString(R.string.confirm_pwd));
            boo = false;
        } else if (CFunction.checkTextMin(str, 6)) {
            showError(getString(R.string.pwd_error_min));
            boo = false;
        } else if (CFunction.checkTextMax(str, 50)) {
            showError(getString(R.string.pwd_error_max));
            boo = false;
        }
        return boo;
    }

    @Override
    public String initRequestTag() {
        // The dialog cancel listener also calls this to give mRequestTag a fresh value.
        return getUniqueRequestTag();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in any of the three watched fields and enables the button once all three
        // are non-empty; nothing here greys it again if a field is later cleared.
        if(((EditText) getEdit(R.id.re_password)).getText().toString().length() > 0 && ((EditText) getEdit(R.id.password)).getText().toString().length() > 0 && ((EditText) getEdit(R.id.nick_name)).getText().toString().length() > 0){
                enableLogin();
        }
    }

    public void enableLogin(){
        mLogin.setClickable(true);
        mLogin.setTextColor(getResources().getColor(R.color.white));
    }

    public void disenableLogin(){
        mLogin.setClickable(false);
        mLogin.setTextColor(getResources().getColor(R.color.half_20_white));
    }


    private void requestSocialLogin(final QQReturnEntity qq, RegisterVo vo, final android.app.ProgressDialog pb, final boolean jump) {
        // Clears the message from any earlier attempt before the checks run.
        hideError();

        // The checks short-circuit left to right, and each editText call moves focus to its field.
        // Focus therefore ends on the field that failed, or on the confirmation field when all
        // pass. The comparison uses trimmed text.
        if (checkPwd(editText(vo.getPassword()))
                && checkPwdConfi(editText(vo.getRe_passwrod()))
                && checkInfo(editText(vo.getPassword()), editText(vo.getRe_passwrod()))) {
            // Writes the untrimmed password into qq again, so the request sends exactly what was
            // typed.
            qq.setPassword(vo.getPassword().getText().toString());
            requesting.set(true);

            // Created once and reused on later attempts; touches outside do not cancel it, and its
            // cancel listener aborts the pending request.
            if(dialog == null){
                dialog = new ProgressDialog(this);
                dialog.setOnCancelListener(onCancelListener);
                dialog.setCanceledOnTouchOutside(false);
            }
            if(!dialog.isShowing()){
                dialog.show();
            }
            // POSTs the form fields below to Urls.SERVER_PATH + "/v2/user/social_login" together
            // with AppUtils.getOAuthMap(this); verify_token is the token extra read in onCreate.
            GsonRequest<UserModel> req = new GsonRequest<UserModel>(Request.Method.POST, Urls.SERVER_PATH + "/v2/user/social_login", UserModel.class,
                    AppUtils.getOAuthMap(this), new HashMap<String, String>(){{
                put("username",qq.getName());
                put("access_token",qq.getAccess_token());
                put("platform",qq.getPlatform());
                put("open_id",qq.getOpenid());
                put("expire_in",qq.getExpires_in());
                put("password",qq.getPassword());
                put("verify_token",token);
            }}, new Response.Listener<UserModel>() {
                @Override
                public void onResponse(UserModel response) {
                    // Cleared before the dialog is touched, so the cancel listener finds nothing
                    // to abort.
                    requesting.set(false);
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // A null body, or a body without a user, counts as failure and shows
                    // login_exception.
                    UserEntity user = null;
                    if (null != response) {
                        user = response.getUser();
                    }
                    if (null != user) {
                        // Stores the account, home team and follow flag, and broadcasts the team
                        // (and the follow flag when set) over EventBus. When a notify object is
                        // present, the unread total is saved too.
                        AppSharePreferences.saveNotificationSetting(getApplicationContext(), "");
                        DatabaseHelper.insertUser(getApplicationContext(), user);
                        AppSharePreferences.saveMajorTeam(context, user.getHometeam());
                        AppSharePreferences.setFollowFlag(context,user.isFollow_flag());
                        EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(user.getHometeam()));
                        if(user.isFollow_flag()){
                            EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(user.isFollow_flag()));
                        }
                        if(user.getNotify() != null){
                            // follow and message are numbers while mention, quote and up
                            // arrive as strings that their getters read as numbers (0 when not
                            // numeric). Example: follow 2, mention "3", quote "0", message 1,
                            // up "4" gives 10.
                            int notify = user.getNotify().getFollow() + user.getNotify().getMention() + user.getNotify().getQuote() + user.getNotify().getMessage() + user.getNotify().getUp();
                            AppSharePreferences.saveNotifyCount(getApplicationContext(), notify);
                        }
                        // Returns to LoginActivity with finish=true, plus jump=true when jump is
                        // set, and closes this screen through the overriding finish.
                        Intent it = new Intent(context, LoginActivity.class);
                        it.putExtra("finish",true);
                        if(jump){
                            it.putExtra("jump",true);
                        }
                        context.startActivity(it);
                        finish();
                    } else {
                        showError(getString(R.string.login_exception));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Must happen before dialog.cancel() below, because cancel calls
                    // onCancelListener and the flag must already be false.
                    requesting.set(false);
                    if(dialog != null && dialog.isShowing()){
                        dialog.cancel();
                    }
                    // Shows the server's message when AppUtils.getErrorEntity can extract one, and
                    // the generic login_exception text otherwise.
                    ErrorEntity entity = AppUtils.getErrorEntity(error);
                    if (entity != null) {
                        showError(entity.getMessage());
                    } else {
                        showError(getString(R.string.login_exception));
                    }
                }
            }, new GsonRequest.OnParseNetworkResponseListener() {
                @Override
                public Response onParse(NetworkResponse response) {
                    Response res;
                    try {
                        // Decodes the body with the charset named in the response headers, parses
                        // it with fastjson into UserModel and keeps the cache headers Volley
                        // derives from the response.
                        String jsonString = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                        res = Response.success(JSON.parseObject(jsonString, UserModel.class),
                                HttpHeaderParser.parseCacheHeaders(response));

                        // Only a user with a non-empty access_token is saved, broadcast and cached
                        // in AppConstant.mCacheUserEntity here; onResponse then repeats the team
                        // and follow saves and events for any non-null user.
                        if (res.isSuccess() && res.result != null && ((UserModel)res.result).getUser() != null && ((UserModel) res.result).getUser().getAccess_token() != null && !((UserModel) res.result).getUser().getAccess_token().equals("")) {
                            AppSharePreferences.saveMajorTeam(context, ((UserModel) res.result).getUser().getHometeam());
                            AppSharePreferences.setFollowFlag(context,((UserModel)res.result).getUser().isFollow_flag());
                            EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(((UserModel) res.result).getUser().getHometeam()));
                            if(((UserModel) res.result).getUser().isFollow_flag()){
                                EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(((UserModel) res.result).getUser().isFollow_flag()));
                            }
                            AppConstant.mCacheUserEntity = ((UserModel) res.result).getUser();
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // An unsupported charset becomes a ParseError result, which Volley
                        // delivers to onErrorResponse.
                        res = Response.error(new ParseError(e));
                    }
                    return res;
                }
            });
            // Queued through the inherited addRequest; nothing is sent when any check above
            // failed.
            addRequest(req);

        }
    }


    /**
     * Moves focus to the field before reading it and returns the text without leading or trailing
     * whitespace.
     */
    public String editText(EditText et) {
        et.requestFocus();
        return et.getText().toString().trim();
    }

    public void showError(String err) {
        mError.setText(err);
        mError.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        // INVISIBLE rather than GONE keeps the message's space in the layout, so the views around
        // it do not shift.
        mError.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean needTitleTransparent() {
        return false;
    }

    /**
     * 监听布局高度变化(如软键盘弹出/收起)
     */
    private static class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A weak reference, so the listener, which stays registered on the view tree, does not
         * keep the activity alive.
         */
        private WeakReference<ChangeNickNameActivity> mRef;

        public MyOnGlobalLayoutListener(ChangeNickNameActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (mRef != null && mRef.get() != null) {
                // The first layout records the bottom as both maxHeight and currentHeight. Each
                // later change calls showTitleContainer with true only when the bottom is back at
                // maxHeight. Example: a first bottom of 1800 sets both values; a drop to 1000
                // passes false, and a return to 1800 passes true.
                int height = mRef.get().containerView.getBottom();
                if (mRef.get().maxHeight == 0) {
                    mRef.get().currentHeight = mRef.get().maxHeight = height;
                } else if (mRef.get().currentHeight != height) {
                    Trace.d(tag, "" + height);
                    mRef.get().showTitleContainer(mRef.get().maxHeight == height);
                    mRef.get().currentHeight = height;
                }
            }
        }
    }

}
