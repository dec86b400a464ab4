/*
 * Finishes a social login by having the user choose a nickname and enter a password twice,
 * prefilled from a serialized social profile and a verify token passed in the intent, then posts
 * them to the social_login endpoint. The same text watcher on all three fields enables the button.
 * The button, or Enter on the confirm field, calls run, which validates through check and then
 * through the stricter checks in requestSocialLogin. A progress dialog and the requesting flag
 * track the in-flight request, and cancelling the dialog aborts it. On success the user is stored,
 * refresh events are posted, LoginActivity is started and this screen finishes.
 */
package com.ralvador.usercenter.ui;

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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.FollowRefreshEvent;
import com.ralvador.library.perseus.PerseusUtils;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Response;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.NotifyEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.account.login.UserCenterLogin;
import com.ralvador.usercenter.model.CFunction;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.usercenter.model.RegisterVo;
import com.ralvador.usercenter.model.UserModel;
import com.alvoro.core.CoreUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;

@NBSInstrumented
public class ChangeNickNameActivity extends BaseDqdActivity implements TextWatcher {
    public NBSTraceUnit _nbs_trace;
	private Button mLogin;
    /**
     * Container bottom from the first global layout; zero means no layout has been seen yet, which
     * the layout listener uses as its first-pass test.
     */
    private int maxHeight;
    private LinearLayout containerView;
    /**
     * Container bottom from the latest layout; it differs from maxHeight once the container's
     * bottom has moved.
     */
    private int currentHeight;

    /**
     * Holds the three EditText views rather than their text, so every later read sees what is
     * typed at that moment.
     */
    private RegisterVo vo;

	private ProgressDialog dialog;
	/**
	 * Verify token from the intent, sent as verify_token; null when the extra is absent.
	 */
	private String token;
	/**
	 * Social profile from the intent; it stays null if the bundle is missing or the cast fails,
	 * and then run never sends a request.
	 */
	private QQReturnEntity qq;
    /**
     * Decides whether LoginActivity gets the jump extra after success; read from
     * jump_when_success, default true.
     */
    private boolean jump = true;
	/**
	 * True from when a request is queued until a listener handles its outcome or the dialog is
	 * cancelled; the cancel listener acts only while it is true.
	 */
	private AtomicBoolean requesting = new AtomicBoolean(false);
	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancel while a request is live calls cancelRequest, replaces mRequestTag with a
            // new value from initRequestTag, and then clears the flag.
            if (requesting.get()) {
                cancelRequest();
                mRequestTag = initRequestTag();
                requesting.set(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	  NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nick_name);

        // The RegisterVo keeps references to the three fields; check and requestSocialLogin read
        // them through it.
        vo=new RegisterVo();
        vo.setUsername(getEdit(R.id.nick_name));
        vo.setPassword(getEdit(R.id.password));
        vo.setRe_passwrod(getEdit(R.id.re_password));
        mLogin = (Button) findViewById(R.id.loginBtn);
        if(getIntent()!=null){
            token=getIntent().getStringExtra("token");
            Bundle bundle;
            // A bundle under the social key must carry a serializable QQReturnEntity under that
            // same key; a failed cast is printed and leaves qq null.
            if (getIntent().getBundleExtra("social") != null) {
            	bundle = getIntent().getBundleExtra("social");
            	try{
            		qq = (QQReturnEntity) bundle.getSerializable("social");
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
        }

        containerView=(LinearLayout) findViewById(R.id.container);
        // onGlobalLayoutListener is a field initializer, so it already exists when onCreate runs,
        // even though it is declared further down.
        containerView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        UnifyImageView headImg=(UnifyImageView) getImageView(R.id.head_img);

        // The name is set before the watchers are attached, so this prefill does not trigger
        // afterTextChanged, and the button stays disabled until a field is edited.
        getEdit(R.id.nick_name).setText(qq!=null?qq.getName():"");
        getEdit(R.id.nick_name).addTextChangedListener(this);
        getEdit(R.id.password).addTextChangedListener(this);
        getEdit(R.id.re_password).addTextChangedListener(this);
        String head=qq!=null?qq.getHead():null;
        ImageLoader.display(headImg,head);

        getEdit(R.id.re_password).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter submits, the same way as tapping the button; key-up
                // and other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_ENTER &&event.getAction() == KeyEvent.ACTION_DOWN) {
                    run(getButton(R.id.loginBtn));
                    return true;
                }else {
                    return false;
                }
            }
        });
        if (getIntent() != null) {
        	jump = getIntent().getBooleanExtra("jump_when_success", true);
        }
        // Starts with the button unclickable and greyed out; afterTextChanged is the only place in
        // this class that turns it back on.
        disEnableLogin();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    public void finish() {
    	// Runs on every close, from the title back button or after a successful login, so the
    	// keyboard is hidden and the layout listener is removed each time.
    	AppUtils.hideKeyboard(this, getEdit(R.id.nick_name));
        // removeOnGlobalLayoutListener exists from API 16, and older releases only have
        // removeGlobalOnLayoutListener; the isAlive check avoids calling a dead observer, which
        // throws IllegalStateException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        } else {
            if(containerView.getViewTreeObserver().isAlive()) {
                containerView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            }
        }
    	super.finish();
    }
    
    public void run(View v){
        // A request goes out only when check returns null and social data was passed in; otherwise
        // the check result is shown as a toast.
        if (v.getId() == R.id.loginBtn) {
                String result = check();
                if (TextUtils.isEmpty(result) && qq != null) {
                	// Copies the typed name and the untrimmed password into the social entity,
                	// which the form map reads later.
                	qq.setName(getEdit(R.id.nick_name).getText().toString());
                	qq.setPassword(getEdit(R.id.password).getText().toString());
                	requestSocialLogin(qq, vo, jump);
                }else{
                    showError(result);
                }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The title and back button are set on every resume; the back button closes through
        // finish, so its cleanup runs.
        mTitleView.setTitle(getString(R.string.regrist_info_ok),R.dimen.lib_font_size2,R.color.lib_color_font2);
        mTitleView.setLoginStyle();
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter(){
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        
        
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    public String check(){
        // Returns the first failing message in the order nickname, password, match, or null when
        // all pass; the text is compared untrimmed, so "abc " and "abc" differ here.
        if (TextUtils.isEmpty(getEdit(R.id.nick_name).getText().toString()))
        {
            return getString(R.string.hint_nickname);
        }
        else if(TextUtils.isEmpty(getEdit(R.id.password).getText().toString()))
        {
            return getString(R.string.pwd_error_max);
        }
        else if(!vo.getPassword().getText().toString().equals(vo.getRe_passwrod().getText().toString()))
        {
            return getString(R.string.confirm_twice_pwd_sample);
        }
        return null;
    }
    public boolean checkInfo(String ps1,String ps2)
    {
        // Plain string equality; on a mismatch it toasts the same message that check uses.
        if(!ps1.equals(ps2)){
            ToastUtil.show(getApplicationContext(), getString(R.string.confirm_twice_pwd_sample));
            return false;
        }
        return true;
    }
        /**
         * 验证密码
         */
    public boolean checkPwd(String value)
    {
        // Stops at the first failure and shows its message: first the empty test, then CFunction's
        // minimum test with 6, then its maximum test with 16.
        if (value.equals(""))
        {
            showError(context.getResources().getString(R.string.pwd_null));
            return false;
        }
        if (CFunction.checkTextMin(value, 6))
        {
            showError(context.getResources().getString(R.string.pwd_error_min));
            return false;
        }
        if (CFunction.checkTextMax(value, 16))
        {
            showError(context.getResources().getString(R.string.pwd_error_max));
            return false;
        }
        return true;
    }

	public boolean checkPwdConfirm(String value)
	{
		// Same sequence as checkPwd for the confirm field, but with its own empty message and 50
		// passed as the maximum.
		if (value.equals(""))
		{
		  showError(getString(R.string.confirm_pwd));
		  return false;
		}
		if (CFunction.checkTextMin(value, 6))
		{
			showError(getString(R.string.pwd_error_min));
		  	return false;
		}
		if (CFunction.checkTextMax(value, 50))
		{
			showError(getString(R.string.pwd_error_max));
		  	return false;
		}

		return true;
	}

	/**
	 * beforeTextChanged and onTextChanged are required by TextWatcher and are left empty; all the
	 * work is done in afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Rechecks all three fields after an edit to any of them. Example: name "ana", password
		// "x" and an empty confirm leave the button unchanged; typing one character into confirm
		// enables it.
		if (getEdit(R.id.re_password).getText().toString().length()>0
				&&getEdit(R.id.password).getText().toString().length()>0
				&&getEdit(R.id.nick_name).getText().toString().length()>0){
			enableLogin();
		}
	}

	public void enableLogin() {
		// Button state is shown by clickability plus a swap between two background selectors.
		mLogin.setClickable(true);
		mLogin.setBackgroundResource(R.drawable.lib_selector_btn3_bg);
	}

    public void disEnableLogin() {
		mLogin.setClickable(false);
		mLogin.setBackgroundResource(R.drawable.lib_selector_btn3_bg2);
	}
	
    private void requestSocialLogin(final QQReturnEntity qq, RegisterVo vo, final boolean jump) {
			// Validation here reads trimmed text through editText, unlike check, so a password of
			// "  abc123  " is tested as "abc123".
			if (qq == null) return;

        // Each editText call moves focus to the field it reads, so after these checks focus rests
        // on the last field read.
        if(!checkPwd(editText(vo.getPassword()))){
            return;
        }
        if(!checkPwdConfirm(editText(vo.getRe_passwrod()))){
                return;
            }
        if(!checkInfo(editText(vo.getPassword()),editText(vo.getRe_passwrod()))){
                return;
            }
            // The password sent is the untrimmed field text.
            qq.setPassword(vo.getPassword().getText().toString());
            // Set before the dialog appears, so a cancel from then on finds the flag true.
            requesting.set(true);
            // One dialog is created lazily and reused; a touch outside it does not cancel it.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setOnCancelListener(onCancelListener);
                dialog.setCanceledOnTouchOutside(false);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }

            // method 1 is POST
            addRequest(new GsonRequest(1, ApiConfig.Server.apiHost + "/v2/user/social_login", UserModel.class, getHeader(), new HashMap<String, String>() {
                {
                    // The double-brace map reads qq and token when the request is built, so edits
                    // made after sending do not change the form.
                    put("username", qq.getName());
                    put("access_token", qq.getAccess_token());
                    put("platform", qq.getPlatform());
                    put("open_id", qq.getOpenid());
                    put("expire_in", qq.getExpires_in());
                    put("password", qq.getPassword());
                    put("verify_token", token);
                    put("app", AppUtils.getAppKey(ChangeNickNameActivity.this));
                }
            }, new Response.Listener<UserModel>() {
                @Override
                public void onResponse(UserModel userModel) {
                    onLoginSuccess(userModel);
                }

                public void onLoginSuccess(UserModel userMode) {
                	// Uses dismiss rather than cancel, so the cancel listener does not fire. A
                	// response without a user shows the login error and keeps the screen open.
                	requesting.set(false);
                	
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    UserEntity userEntity = null;

                    if (userMode != null) {
                        userEntity = userMode.getUser();
                    }

                    if (userEntity != null) {
                        // Clears the stored login token, saves the user locally, stores the home
                        // team and follow flag, and posts a follow refresh; a data refresh is
                        // added only when the follow flag is set.
                        UserCenterLogin.setToken("");
                        UserDao.saveUser(getApplicationContext(), userEntity);
                        PreferenceUtils.setHometeam(context, userEntity.getHometeam());
                        PreferenceUtils.setFollowFlag(context, userEntity.isFollow_flag());
                        EventBus.getDefault().post(new FollowRefreshEvent());

                        if(userEntity.isFollow_flag()) {
                            EventBus.getDefault().post(new DataRefreshEvent(true));
                        }

                        NotifyEntity notifyEntity = userEntity.getNotify();

                        if (notifyEntity != null) {
                            // Three counts arrive as strings; their getters read null or
                            // non-numeric text as 0. For example, mention "2", quote "1",
                            // follow 3, message 0 and up "4" give 10.
                            int messageCount = notifyEntity.getMention() + notifyEntity.getQuote()
                                    + notifyEntity.getFollow() + notifyEntity.getMessage();
                            messageCount += notifyEntity.getUp();
                            PreferenceUtils.setUnreadCount(getApplicationContext(), messageCount);
                        }
                    	// Hands off to LoginActivity with finish set, adds jump only when
                    	// requested, then closes this screen.
                    	Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("finish", true);
                        if (jump) {
                            intent.putExtra("jump", true);
                        }
                        context.startActivity(intent);
                        finish();
                    } else {
                        showError(getString(R.string.login_exception));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                	// The flag is cleared before dialog.cancel, so the cancel listener sees false
                	// and does not cancel a request that has already ended.
                	requesting.set(false);
                	
                    // isDestroyed exists from API 17; this check skips UI work once the activity
                    // is going away.
                    if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) return;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.cancel();
                    }
                    ErrorEntity errorEntity = AppUtils.parseError(volleyError);

                    // Shows the server's message when the error parses to an ErrorEntity,
                    // otherwise a generic login error.
                    if (errorEntity != null) {
                        showError(errorEntity.getMessage());
                    } else {
                        showError(getString(R.string.login_exception));
                    }

                }
            }, new GsonRequest.ResponseParser() {
                        @Override
                        public Object onParse(byte[] data, okhttp3.Response response, MediaType headers) throws Throwable {
                            return parseUserModel(data, response, headers);
                        }

                        public UserModel parseUserModel(byte[] data, okhttp3.Response response, MediaType headers) throws Throwable {
                            // Decodes the body with the charset taken from the response media
                            // type, then parses it with fastjson.
                            String json = new String(data, PerseusUtils.getCharset(headers));
                            UserModel userModel = JSON.parseObject(json, UserModel.class);
                            if (userModel != null && userModel.getUser() != null) {
                                UserEntity userEntity = userModel.getUser();

                                // Only a user with a non-empty access token updates preferences,
                                // posts events and becomes the app's current user. The model is
                                // returned either way, and onLoginSuccess repeats the preference
                                // writes and events.
                                if (userEntity != null && !CoreUtils.isEmpty(userEntity.getAccess_token())) {
                                    PreferenceUtils.setHometeam(context, userEntity.getHometeam());
                                    PreferenceUtils.setFollowFlag(context, userEntity.isFollow_flag());
                                    EventBus.getDefault().post(new FollowRefreshEvent());

                                    if(userEntity.isFollow_flag()) {
                                        EventBus.getDefault().post(new DataRefreshEvent(true));
                                    }

                                    ApiConfig.AppState.currentUser = userEntity;
                                }
                            }
                            return userModel;
                        }
                    }));

	}
    public String editText(EditText editText)
    {
        // Moves focus to the field before reading it, then returns its text with surrounding
        // whitespace trimmed.
        editText.requestFocus();
        return editText.getText().toString().trim();
    }
    
    public void showError(String str) {
        ToastUtil.show(this, str);
    }

    // Records the container's first bottom position and follows later changes of it.
    private static class ContainerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * A weak reference keeps the view tree's hold on this listener from keeping a finished
         * activity alive.
         */
        private WeakReference<ChangeNickNameActivity> activityRef;

        ContainerLayoutListener(ChangeNickNameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if(activityRef != null && activityRef.get() != null) {
                int bottom = activityRef.get().containerView.getBottom();
                // A maxHeight of zero marks the first layout. Example: a first pass with bottom
                // 1800 sets both fields to 1800; a later pass at 1100 sets only currentHeight to
                // 1100.
                if(activityRef.get().maxHeight == 0) {
                    activityRef.get().maxHeight = bottom;
                    activityRef.get().currentHeight = bottom;
                } else if(activityRef.get().currentHeight != bottom) {
                    activityRef.get().currentHeight = bottom;
                }
            }

        }


    }

    /**
     * The same instance is added in onCreate and removed in finish; removal matches by reference.
     */
    private ContainerLayoutListener onGlobalLayoutListener = new ContainerLayoutListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // This override and the lifecycle overrides below only add tracing calls around the
    	 // superclass behaviour.
    	 NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
    	 return super.onKeyDown(keyCode, event);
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
