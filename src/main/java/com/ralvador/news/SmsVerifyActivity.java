/*
 * Drives the phone-number step of registration, password retrieval, phone rebinding and
 * social-account merging. The `type` intent extra selects the flow: it sets the SMS purpose sent
 * to the server and the screen that follows. The verify button posts to the send endpoint and
 * starts a 60-second countdown on `mHandler`. The next button posts the code to the verify
 * endpoint and passes the returned token to `next()`. The cached country list and the picker
 * result set the `countryCode` sent with both requests.
 */
package com.ralvador.news;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.managers.AppSchemeHelper;
import com.ralvador.news.model.VerifyCodeModel;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SmsVerifyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Countdown length in ticks; `time` equals this value only while no countdown is running, and
	 * the phone watcher relies on that.
	 */
	private final int CYCLE= 60;
	private final int DELAY = 1000;

	private EditText mPhone;
	private Button mVerify;
	private EditText mVerifyCode;
	private Button mNext;
	private TextView mFindPassword;
	private TextView mErrorDesc;
	private TextView mArea;
	private ProgressDialog dialog;
	private String countryCode = "CN";

	private Bundle mBundle;
	private String mToken;
	private View mAgreement;

	/**
	 * Forwarded to the next screen as "jump_when_success"; defaults to true when the extra is
	 * absent.
	 */
	private boolean jump = true;

	/**
	 * Flow selector read in onResume: 0 register, 1 retrieve password, 2 rebind, 3 merge. Any
	 * other value matches no case, leaving `paramType` unset.
	 */
	private int type;

	/**
	 * Seconds left on the countdown; the runnable decrements it and `resetRunnale()` restores it
	 * to `CYCLE`.
	 */
	private int time = CYCLE;

	private String paramType;

	/**
	 * Only carries the countdown runnable; it receives no messages of its own.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * True only while a verify request started by `requestVerify()` is pending, so that dismissing
	 * the progress dialog cancels work only when there is work to cancel.
	 */
	private AtomicBoolean requesting = new AtomicBoolean(false);

	private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// When the user cancels the dialog mid-request, pending requests are dropped and a
			// fresh request tag is taken from `initRequestTag()` before the flag clears.
			if(requesting.get()){
				cancelRequest();
				mRequestTag = initRequestTag();
				requesting.set(false);
			}
		}
	};

	private TitleView.BaseTitleViewListener mTitleViewListener = new TitleView.BaseTitleViewListener() {
		@Override
		public void onLeftClicked() {
			finish();
		}
	};

	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity_sms_verify);
		init();
		// Fetches the country list once per creation so the area click can inspect it later.
		request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		mTitleView.setTitleViewListener(mTitleViewListener);
		
		// Extras are re-read on every resume, so `jump`, `type` and the title reflect the current
		// intent.
		mIntent = getIntent();
		if(mIntent != null){
			jump = getIntent().getBooleanExtra("jump_when_success",true);
			type = getIntent().getIntExtra("type", -1);
		}
		switch (type) {
			case 0:			//注册
				mTitleView.setTitle(getString(R.string.input_phone));
				mFindPassword.setVisibility(View.GONE);
				paramType = "register";
				break;
			case 1:			//找回密码
				mTitleView.setTitle(getString(R.string.find_password_by_phone));
				mFindPassword.setVisibility(View.VISIBLE);
				mAgreement.setVisibility(View.GONE);
				paramType = "retrieve_password";
				break;
			case 2:			//修改绑定
				mTitleView.setTitle(getString(R.string.modify_bind_phone));
				mFindPassword.setVisibility(View.GONE);
				mAgreement.setVisibility(View.GONE);
				mNext.setText(getString(R.string.complete));
				paramType = "bind";
				break;
			// The merge flow reuses the "register" SMS purpose but also keeps the social bundle,
			// which `next()` forwards.
			case 3:			//手机账号合并
				mTitleView.setTitle(getString(R.string.input_phone));
				mFindPassword.setVisibility(View.GONE);
				paramType = "register";
				if(getIntent().getBundleExtra("social") != null){
					mBundle = getIntent().getBundleExtra("social");
				}
				break;
		}
	}

	@SuppressWarnings("ResourceType")
	public void init(){
		mArea = (TextView) findViewById(R.id.area);
		mPhone = (EditText) findViewById(R.id.phone);
		mVerify = (Button) findViewById(R.id.verify);
		mVerifyCode = (EditText) findViewById(R.id.verifyCode);
		mNext = (Button) findViewById(R.id.next);
		mAgreement =  findViewById(R.id.agreementLayout);
		mErrorDesc = (TextView) findViewById(R.id.error_desc);
		mFindPassword = (TextView) findViewById(R.id.findpassword);

		mVerify.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mFindPassword.setOnClickListener(this);
		mArea.setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		findViewById(R.id.copyright).setOnClickListener(this);
		mArea.setOnClickListener(this);

		// Both buttons start disabled and are enabled by these watchers as the fields fill.
		mPhone.addTextChangedListener(new VerifyextWatcher());
		mVerifyCode.addTextChangedListener(new NextTextWatcher());

		disenableVerify();
		disenableNext();
	}

	class VerifyextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The verify button is re-enabled only when the phone field is non-empty and no
			// countdown is running (`time == CYCLE`).
			if(s != null && s.toString().length() > 0 && time == CYCLE){
				enableVerify();
			}else{
				disenableVerify();
			}
		}
		
	}

	class NextTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Next needs both the phone and the code fields to be non-empty; the check runs only
			// when the code field changes.
			if(mPhone.getText().toString().length() > 0 && s != null && s.toString().length() > 0){
				enableNext();
			}else{
				disenableNext();
			}
		}

	}

	/**
	 * Sends an SMS code for the phone field using the flow's `paramType`; the countdown is started
	 * separately by `onClick`.
	 */
	public void requestGetVerifyCode(){
		mErrorDesc.setVisibility(View.INVISIBLE);
		Map<String, String> params = new HashMap<>();
		params.put("phone_number", mPhone.getText().toString());
		params.put("type", paramType);
		// "CN" until another country is picked in onActivityResult().
		params.put("country_code",countryCode);
		Map<String, String> header = null;
		// Only the rebind flow sends OAuth headers here; the other flows send none.
		if(type == 2){
			header = AppUtils.getOAuthMap(getApplicationContext());
		}
		GsonRequest<VerifyCodeModel> request = new GsonRequest<>(Request.Method.POST, Urls.SERVER_PATH+"/v2/sms/send", VerifyCodeModel.class, header, params, new Response.Listener<VerifyCodeModel>() {
			@Override
			public void onResponse(VerifyCodeModel response) {
				if(response.success){
					mErrorDesc.setVisibility(View.INVISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the countdown stops and the button is usable again at once, with the
				// server's message or a generic one shown.
				resetRunnale();
				enableVerify();
				ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
				if(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())){
					mErrorDesc.setText(errorEntity.getMessage());
				}else{
					mErrorDesc.setText(getString(R.string.request_fail));
				}
				mErrorDesc.setVisibility(View.VISIBLE);
			}
		});
		addRequest(request);
	}

	/**
	 * Stores the raw country-list response in shared preferences for the area picker check;
	 * failures are ignored, leaving any earlier cached value.
	 */
	public void request(){
		StringRequest req =new StringRequest(StringRequest.Method.GET, Urls.SERVER_PATH + "/v2/sms/countries", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				AppSharePreferences.setCountry(context, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		addRequest(req);
	}

	/**
	 * A token from an earlier successful verify is reused, so pressing next again skips the
	 * network call and moves straight to `next()`.
	 */
	public void requestVerify(){
		mErrorDesc.setVisibility(View.INVISIBLE);
		if(TextUtils.isEmpty(mVerifyCode.getText())){
			AppUtils.showToast(getApplicationContext(), getString(R.string.please_input_verifycode));
		}else{
			if(!TextUtils.isEmpty(mToken)){
				next();
			}else{
				requesting.set(true);
				// The dialog is created once and reused across attempts; it cannot be dismissed by
				// touching outside, only by cancel, which the listener handles.
				if(dialog == null){
					dialog = new ProgressDialog(this);
					dialog.setOnCancelListener(onCancelListener);
					dialog.setCanceledOnTouchOutside(false);
				}
				if(!dialog.isShowing()){
					dialog.show();
				}
				Map<String, String> params = new HashMap<>();
				params.put("phone_number", mPhone.getText().toString());
				params.put("code", mVerifyCode.getText().toString());
				params.put("country_code",countryCode);
				// Unlike the send request, verification always carries OAuth headers.
				Map<String, String> header = AppUtils.getOAuthMap(getApplicationContext());
				GsonRequest<VerifyCodeModel> request = new GsonRequest<>(Request.Method.POST, Urls.SERVER_PATH+"/v2/sms/verify", VerifyCodeModel.class, header, params, new Response.Listener<VerifyCodeModel>() {
					@Override
					public void onResponse(VerifyCodeModel response) {
						mErrorDesc.setVisibility(View.INVISIBLE);
						requesting.set(false);
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
						mToken = response.verify_token;
						next();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The flag is cleared before `cancel()`, so the cancel listener sees no
						// request in flight and skips `cancelRequest()`.
						requesting.set(false);
						if(dialog != null && dialog.isShowing()){
							dialog.cancel();
						}
						mVerifyCode.setFocusable(true);
						// Refocuses the code field and raises the keyboard after 500 ms so the
						// user can retype.
						Handler han = new Handler();
						han.postDelayed(new Runnable() {

							@Override
							public void run() {
								mVerifyCode.requestFocus();
								AppUtils.showSoftInput(getApplicationContext(),mVerifyCode);
							}
						}, 500);
						ErrorEntity errorEntity = AppUtils.getErrorEntity(error);
						if(errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())){
							showError(errorEntity.getMessage());
						}else{
							showError(getString(R.string.request_fail));
						}
					}
				});
				addRequest(request);
			}
		}
	}


	public void showError(String message){
		mErrorDesc.setText(message);
		mErrorDesc.setVisibility(View.VISIBLE);
	}

	public void hideError(){
		mErrorDesc.setVisibility(View.INVISIBLE);
	}


	/**
	 * Consumes `mToken` according to `type`. Flows 0, 1 and 3 open the next screen carrying the
	 * token. Flow 2 finishes here with a result instead.
	 */
	public void next(){
		switch(type){
			case 0:
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("jump_when_success",jump);
				intent.putExtra("token", mToken);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, ResetPasswordActivity.class);
				intent.putExtra("jump_when_success",jump);
				intent.putExtra("token", mToken);
				startActivity(intent);
				break;
			case 2:
				// Rebind saves the new number into the locally stored user and returns it to the
				// caller with result code 88.
				UserEntity user = DatabaseHelper.getLocalUser(getApplicationContext());
				user.setPhone_number(mPhone.getText().toString());
				DatabaseHelper.updateUser(getApplicationContext(), user);
				intent = new Intent(this, UserInfoEditActivity.class);
				intent.putExtra("phone", mPhone.getText().toString());
				setResult(88, intent);
				finish();
				break;
			case 3:
				intent = new Intent(this, ChangeNickNameActivity.class);
				intent.putExtra("jump_when_success",jump);
				intent.putExtra("token", mToken);
				intent.putExtra("social", mBundle);
				startActivity(intent);
				break;
		}
	}

	// Countdown shown on the verify button, ticking once per second until it is reset
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Shows the current value and then decrements it. Starting from 60, the labels run 60
			// down to 0 over 61 ticks; after the "0" tick `time` is -1, which triggers the reset.
			mVerify.setText((time--) + getString(R.string.second));
			// The next tick is queued before the bound check, so `resetRunnale()` has to remove
			// that pending post to stop the loop.
			mHandler.postDelayed(runnable, DELAY);
			disenableVerify();
			if(time < 0){
				resetRunnale();
				enableVerify();
			}
		}
	};

	/**
	 * Restores the button label and removes any queued tick. Both error handling and the end of
	 * the countdown rely on this to stop the timer.
	 */
	public void resetRunnale(){
		time = CYCLE;
		mVerify.setText(getString(R.string.verify));
		mHandler.removeCallbacks(runnable);
	}

	@Override
	protected void onDestroy() {
		// Removes the queued tick so the countdown does not keep touching views after the activity
		// is destroyed.
		mHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public boolean check(){
		if(mPhone.getText().toString().length() >= 1){
			return true;
		}else{
			return false;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.verify:
				requestGetVerifyCode();
				// The countdown starts immediately, without waiting for the send response; a send
				// error stops it again.
				mHandler.post(runnable);
				if(type == 0){
					MobclickAgent.onEvent(BaseApplication.getInstance(), "register_direct_get_code_button_click");
				} else if (type == 2) {
				    MobclickAgent.onEvent(BaseApplication.getInstance(), "regiser_other_get_code_button_click");
				}
				break;
			case R.id.next:
				requestVerify();
				break;
			case R.id.findpassword:
				Intent it = NewsDetailActivity.getIntent(this,String.valueOf(16222), null, true);
				startActivity(it);
				break;
			case R.id.agreement:
				String url = "https://m.newsapp.example/serviceProtocol.html";
				Intent intent2 = AppSchemeHelper.dealScheme(getApplicationContext(),url, null, true);
				if(intent2 != null){
					startActivity(intent2);
				}else{
					Intent it2 = new Intent(getApplicationContext(),WebActivity.class);
					it2.putExtra("url", url);
					it2.putExtra("title", getString(R.string.web_ralvador_agreement));
					startActivity(it2);
				}
				break;
			case R.id.copyright:
				String script = "https://m.newsapp.example/copyright.html";
				Intent intent3 = AppSchemeHelper.dealScheme(getApplicationContext(),script, null, true);
				if(intent3 != null){
					startActivity(intent3);
				}else{
					Intent it3 = new Intent(getApplicationContext(),WebActivity.class);
					it3.putExtra("url", script);
					it3.putExtra("title", getString(R.string.copyright));
					startActivity(it3);
				}
				break;
			case R.id.area:
				// The cached JSON's "all" object is counted by key; any parse failure is swallowed
				// and the picker opens anyway.
				try {
					String response = AppSharePreferences.getCountry(this);
					if(!TextUtils.isEmpty(response)){
						JSONObject json = new JSONObject(response);
						JSONObject obj = json.getJSONObject("all");
						Iterator<String> itr = obj.keys();
						int count = 0;
						while(itr != null && itr.hasNext()){
							count++;
							itr.next();
						}
						// Only a single country group available: nothing to choose from yet
						if(count == 1){
							AppUtils.showToast(context,getString(R.string.country_not_ready));
							return;
						}
					}
				}catch (Exception e){

				}
				// Request code 1 is matched in onActivityResult.
				Intent intent = new Intent(this, CountryCodeActivity.class);
				startActivityForResult(intent,1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 1:
					if(data != null){
						// Replaces the code sent with later SMS requests.
						countryCode = data.getStringExtra("country_code");
						String code;
						// Missing extras fall back to "+86" and the china string; for example,
						// country "Japan" with code "81" labels the field "Japan+81".
						if(TextUtils.isEmpty(data.getStringExtra("code"))){
							code = "+86";
						}else{
							code = "+" + data.getStringExtra("code");
						}
						String s;
						if(TextUtils.isEmpty(data.getStringExtra("country"))){
							s = getString(R.string.china);
						}else {
							s = data.getStringExtra("country");
						}
						mArea.setText( s + code);
					}
					break;
			}
		}
	}

	@Override
	public void finish() {
		AppUtils.hideSoftInput(getApplicationContext(), mPhone);
		AppUtils.hideSoftInput(getApplicationContext(), mVerifyCode);
		super.finish();
	}

	/**
	 * Toggles clickability and text colour rather than the enabled state, so the button still
	 * looks like a button when disabled.
	 */
	public void enableVerify(){
		mVerify.setClickable(true);
		mVerify.setTextColor(getResources().getColor(R.color.white));
	}

	public void disenableVerify(){
		mVerify.setClickable(false);
		mVerify.setTextColor(getResources().getColor(R.color.half_20_white));
	}

	public void enableNext(){
		mNext.setClickable(true);
		mNext.setTextColor(getResources().getColor(R.color.white));
	}

	public void disenableNext(){
		mNext.setClickable(false);
		mNext.setTextColor(getResources().getColor(R.color.half_20_white));
	}

	@Override
	public boolean needTitleTransparent(){
		return false;
	}
}
