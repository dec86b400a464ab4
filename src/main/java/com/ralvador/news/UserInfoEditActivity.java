/*
 * Lets a logged-in user edit their profile: avatar, gender, region and phone, plus QQ, Weibo and
 * WeChat account binding and logout. onResume reloads the saved user into the shared user field,
 * or sends the user to LoginActivity if none is saved. An avatar change runs through changeHead,
 * then a camera or gallery activity, then the crop activity, each result coming back to
 * onActivityResult, and ends in an AvatarAysncTask multipart upload. Each of the three social SDK
 * callbacks fills the shared qqReturn field and calls requestSocialBind, which saves the bound
 * account into user. The EventBus registration made in onCreate and removed in onDestroy brings in
 * the WeChat result.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.request.GsonRequest;
import com.android.volley.request.StringRequest;
import com.ralvador.news.constant.App;
import com.ralvador.news.constant.AppConstant;
import com.ralvador.news.constant.Urls;
import com.ralvador.news.db.DatabaseHelper;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.usercenter.model.QQReturnEntity;
import com.ralvador.news.entity.SocialsEntity;
import com.ralvador.news.entity.SocialsListEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.fragment.RightSlidingMenuFragment;
import com.ralvador.news.fragment.SubscriptionNewsFragment;
import com.ralvador.news.model.NewsSubscriptionListModel;
import com.ralvador.news.net.HttpClientHelp;
import com.ralvador.news.openim.LoginSampleHelper;
import com.ralvador.news.service.AppService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralvador.news.util.Albu;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.FileOperate;
import com.ralvador.news.util.ImageTools;
import com.ralvador.news.util.ShoppingCarUtil;
import com.ralvador.usercenter.model.TakePhoto;
import com.ralvador.news.util.Trace;
import com.ralvador.news.view.ComplexRadioGroup;
import com.ralvador.usercenter.data.region.LocationHelper;
import com.ralvador.usercenter.ui.prompt.LocationSettingDialog;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.usercenter.ui.prompt.SelectPicAlerDialog;
import com.ralvador.news.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Log tag for the Trace calls in the QQ listener and tencentLogin.
	 */
	private static final String tag = "UserInfoEditActivity";
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. PHOTO and ALBU return
	 * from the camera and the gallery, and PHOTO_CUT and ALBU_CUT return from the crop activity
	 * that follows each of them. PHOTO is also passed to the TakePhoto constructor.
	 */
	private final int PHOTO = 1;
	private final int ALBU = 2;
	private final int PHOTO_CUT = 3;
	private final int ALBU_CUT = 4;
	/**
	 * Used when starting SmsVerifyActivity; onActivityResult has no branch for it, so that result
	 * reaches the default case.
	 */
	private final int BIND_CODE = 88;
	/**
	 * Camera helper holding the target file name. changeHead creates it, and onActivityResult
	 * rebuilds it with the same directory when it is null, so getFileName and getName can still be
	 * read.
	 */
	private TakePhoto function;
	/**
	 * Gallery helper whose file receives a copy of the picked image; changeHead creates it and
	 * onActivityResult rebuilds it with the same directory when it is null.
	 */
	private Albu albu;

	/**
	 * Built in onResume; requestSocialBind passes it when showing the avatar returned by a social
	 * bind.
	 */
	private DisplayImageOptions options;

	private ImageLoader mImageLoader = ImageLoader.getInstance();

	Button mLoginOut;
	SimpleDraweeView mHeadImg;
	TextView weiboMsg;
	TextView qqMsg;
	TextView mPhone;
	TextView mLocation;
	TextView mUsername;
	TextView mTvWeiChat;

	ComplexRadioGroup mGenderRadio;

	/**
	 * Throttle for the social-binding rows: startTiming sets it and a delayed runnable clears it
	 * after two seconds, and onResume also resets it.
	 */
	boolean mIsClicked = false ;

	/**
	 * Set by sinaWeiBoLogin and read when the Weibo SSO result comes back through
	 * onActivityResult.
	 */
	private SsoHandler mSsoHandler;

	/**
	 * Clears every cookie held by the WebView CookieManager. createInstance has to run before
	 * CookieSyncManager.getInstance, which is why the calls come in this order. requestSocialBind
	 * calls it when a QQ or Weibo bind is rejected.
	 */
	public static void logoutSina(Context context) {
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeAllCookie();
	}

	/**
	 * Progress dialog shared by requestUpdate: it is created on first use, reused afterwards, and
	 * cancelled by both response listeners. requestLogout uses its own local dialog instead.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity_user_info_edit);
		mLoginOut = (Button) findViewById(R.id.bt_logout);
		mHeadImg = (SimpleDraweeView) findViewById(R.id.head_img);
		weiboMsg = (TextView) findViewById(R.id.user_info_sina_btn);
		qqMsg = (TextView) findViewById(R.id.user_info_qq_btn);
		mPhone = (TextView) findViewById(R.id.user_info_phone);
		mLocation = (TextView) findViewById(R.id.location);
		mUsername = (TextView) findViewById(R.id.username);
		mTvWeiChat = (TextView) findViewById(R.id.user_info_weichat_btn);
		mGenderRadio = (ComplexRadioGroup) findViewById(R.id.gender_radio);
		// Needed so onEventMainThread receives WeiChatAuthSuccessEvent; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// Every listener here is this activity, so onClick sorts the clicks by view id.
		mHeadImg.setOnClickListener(this);
		mLocation.setOnClickListener(this);
		findViewById(R.id.apply_layout).setOnClickListener(this);
		findViewById(R.id.phonelayout).setOnClickListener(this);
		findViewById(R.id.qqlayout).setOnClickListener(this);
		findViewById(R.id.sinalayout).setOnClickListener(this);
		findViewById(R.id.bt_logout).setOnClickListener(this);
		findViewById(R.id.rl_weichat).setOnClickListener(this);
	}

	/**
	 * Current local user, reloaded on each onResume. onClick reads its binding flags, and the
	 * updateUserFor methods change it and save it back.
	 */
	private UserEntity user;

	@Override
	protected void onResume() {
		super.onResume();

		// Reads from the database on every resume, not once in onCreate, so values saved while
		// another screen was in front show up here.
		user = DatabaseHelper.getLocalUser(getApplicationContext());
		// A null user, or a null or empty username, counts as logged out. The method shows a
		// toast, starts LoginActivity and returns before any view is filled in; this activity
		// itself stays open.
		if (user == null || user.getUsername() == null
				|| user.getUsername().equals("")) {
			AppUtils.showToast(getApplicationContext(),
					getString(R.string.re_login));

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);

			return;
		}

		mImageLoader.init(ImageLoaderConfiguration.createDefault(UserInfoEditActivity.this));
		// hand_cam stands in while an image loads, for an empty URI and on failure; images are
		// cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.hand_cam)
				.showImageForEmptyUri(R.drawable.hand_cam)
				.showImageOnFail(R.drawable.hand_cam).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// The radio buttons carry ids 0, 1 and 2 for male, female and secret, the same mapping
		// onCheckedChangeListener uses. The first listener is installed so that checking the saved
		// gender below is not uploaded back to the server.
		mGenderRadio.setOnCheckedChangeListener(firstOnCheckedChangeListener);
		// "female" selects index 1, "male" selects index 0, and any other value, including null,
		// selects 2 (secret).
		if ("female".equals(user.getGender())) {
			((RadioButton) mGenderRadio.findViewById(0)).setChecked(false);
			((RadioButton) mGenderRadio.findViewById(1)).setChecked(true);
			((RadioButton) mGenderRadio.findViewById(2)).setChecked(false);
			updateRadioGroup(1);
		} else if ("male".equals(user.getGender())) {
			((RadioButton) mGenderRadio.findViewById(0)).setChecked(true);
			((RadioButton) mGenderRadio.findViewById(1)).setChecked(false);
			((RadioButton) mGenderRadio.findViewById(2)).setChecked(false);
			updateRadioGroup(0);
		} else {
			((RadioButton) mGenderRadio.findViewById(0)).setChecked(false);
			((RadioButton) mGenderRadio.findViewById(1)).setChecked(false);
			((RadioButton) mGenderRadio.findViewById(2)).setChecked(true);
			updateRadioGroup(2);
		}
		// Checking a button that is already checked fires no change, so the uploading listener is
		// set here in any case.
		mGenderRadio.setOnCheckedChangeListener(onCheckedChangeListener);

		// With no region saved, the location label keeps the text it already had.
		if (user.getRegion() != null) {
			updateLocation(user.getRegion().phrase);
		}

		AppService.startUpdateRegion(getApplicationContext());

		// The left title button only finishes this activity.
		mTitleView.setTitle(getString(R.string.user_info_edit));
		mTitleView.setLeftButton(R.drawable.return_btn_style);
		mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {

			@Override
			public void onLeftClicked() {
				finish();
			}
		});
		if (user != null) {
			UserInfoEditActivity.this.mUsername.setText(user.getUsername());
			// The avatar URL goes through AppUtils.getGifController and is shown in the
			// SimpleDraweeView.
			mHeadImg.setController(AppUtils.getGifController(user.getAvatar()));
		}
		// QQ is shown as bound when the saved QQ nickname is non-empty; Weibo below follows the
		// same rule.
		if (user.getSocials() != null
				&& user.getSocials().getQq() != null
				&& user.getSocials().getQq().getNickname() != null
				&& !user.getSocials().getQq().getNickname().equals("")) {
			UserInfoEditActivity.this.getTextView(R.id.user_info_qq_btn)
					.setText(getString(R.string.bindqq));
		}

		if (user.getSocials() != null
				&& user.getSocials().getWeibo() != null
				&& user.getSocials().getWeibo().getNickname() != null
				&& !user.getSocials().getWeibo().getNickname().equals("")) {
			UserInfoEditActivity.this.getTextView(R.id.user_info_sina_btn)
					.setText(getString(R.string.bindweibo));
		}

		// WeChat uses the user's own flag rather than a nickname check.
		if (user.isWeiChatSocialBinding()) {
			mTvWeiChat.setText(R.string.weichat_binded);
		}

		// A null or empty phone number shows as blank text.
		mPhone.setText(android.text.TextUtils.isEmpty(user.getPhone_number()) ? "" : user.getPhone_number());

		mIsClicked = false ;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chain runs camera result to crop, gallery result to copy then crop, crop result to
		// upload, and the Weibo SSO result to its handler.
		switch (requestCode) {
		// resultCode is not read here: whether the camera file exists decides whether cropping
		// starts. A file named a.jpg is cropped into the avatar directory as thumb_a.jpg.
		case PHOTO:
			if (function == null) {
				function = new TakePhoto(PHOTO);
				function
						.setIntent(AppUtils.getPicturePath(context) + "avatar/");
			}
			File tempFile = new File(function.getFileName());
			if (tempFile.exists()) {

				Intent cropIntent = getCropImageIntent(
						Uri.fromFile(tempFile),
						Uri.fromFile(new File(AppUtils.getPicturePath(context)
								+ "avatar/thumb_" + function.getName())));
				// Starts the crop only when some activity can handle the crop intent; otherwise it
				// shows a gallery_unable toast.
				if (AppUtils.isIntentAvailable(this, cropIntent)) {
					startActivityForResult(cropIntent, PHOTO_CUT);
				} else {
					AppUtils.showToast(this, getString(R.string.gallery_unable));
				}
			}
			break;
		// A null data intent ends this case, for example when the picker returns nothing.
		case ALBU:
			if (data == null)
				break;
			ContentResolver mContentResolver = context.getContentResolver();
			Uri u = AppUtils.getUriFromIntent(getApplicationContext(), data);
			if (u != null) {
				// Turns the picked Uri into a file path through the MediaStore DATA column.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = mContentResolver.query(u, proj, null, null,
						null);
				// A null cursor means the image could not be read, so the user sees unaccess_pic.
				if (cursor == null) {
					AppUtils.showToast(context,
							getString(R.string.unaccess_pic));
				} else {
					cursor.moveToFirst();
					// getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is
					// absent from the cursor.
					int index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// A picked item with no file path also gets the unaccess_pic toast.
					if (cursor.getString(index) == null) {
						AppUtils.showToast(context,
								getString(R.string.unaccess_pic));
					} else {
						if (albu == null) {
							albu = new Albu();
							albu.setIntent(
									AppUtils.getPicturePath(context)
											+ "avatar/", "image/jpeg");
						}
						// The crop reads this copy inside the app's avatar directory, and its
						// output goes to thumb_ plus the same name there.
						FileOperate.copyfile(cursor.getString(index),
								albu.getFileName(), false);
						Intent cropIntent = getCropImageIntent(
								Uri.fromFile(new File(albu.getFileName())),
								Uri.fromFile(new File(AppUtils
										.getPicturePath(context)
										+ "avatar/thumb_" + albu.getName())));
						startActivityForResult(cropIntent, ALBU_CUT);
					}
				}
			}
			break;

		// Shows the cropped thumbnail at once, then uploads the path from the camera helper's
		// attachment; nothing is uploaded when that URL is null or empty.
		case PHOTO_CUT: {
			getImageView(R.id.head_img)
					.setImageBitmap(function.getThumbPhoto(
							AppUtils.getPicturePath(context) + "avatar/",
							"thumb_" + function.getName()));
			AttachmentEntity entity = function.getAttachment();

			if (entity != null && entity.getUrl() != null
					&& !entity.getUrl().equals("")) {
				// On success onFinish saves the returned user and shows the server's avatar URL. A
				// server error shows its message, or request_fail when the message is empty, and a
				// null result shows request_fail.
				new AvatarAysncTask(UserInfoEditActivity.this, entity.getUrl()) {
					@Override
					void onFinish(UserEntity userEntity) {
						if (userEntity != null) {
							if (userEntity.getError() == null) {
								DatabaseHelper.updateSampleUserInfo(
										getApplicationContext(), userEntity);
								mImageLoader.displayImage(
										userEntity.getAvatar(), mHeadImg);
							} else {
								AppUtils.showToast(
										context,
										TextUtils.isEmpty(userEntity.getError()
												.getMessage()) ? getString(R.string.request_fail)
												: userEntity.getError()
														.getMessage());
							}
						} else {
							AppUtils.showToast(context,
									getString(R.string.request_fail));
						}

					}
				}.execute();
			}

			break;
		}
		// resultCode 0 is Activity.RESULT_CANCELED, so a cancelled crop leaves the avatar as it
		// was and uploads nothing.
		case ALBU_CUT:
			if (resultCode != 0) {
				getImageView(R.id.head_img)
						.setImageBitmap(ImageTools.getPhotoFromSDCard(AppUtils
								.getPicturePath(context)
								+ "avatar/"
								+ "thumb_"
								+ albu.getName()));
				// Uploads the cropped thumb file from the avatar directory, then handles the
				// result the same way as the camera branch.
				new AvatarAysncTask(UserInfoEditActivity.this,
						AppUtils.getPicturePath(context) + "avatar/" + "thumb_"
								+ albu.getName()) {

					@Override
					void onFinish(UserEntity userEntity) {
						if (userEntity != null) {
							if (userEntity.getError() == null) {
								DatabaseHelper.updateSampleUserInfo(
										getApplicationContext(), userEntity);
								mImageLoader.displayImage(
										userEntity.getAvatar(), mHeadImg);
							} else {
								AppUtils.showToast(
										context,
										TextUtils.isEmpty(userEntity.getError()
												.getMessage()) ? getString(R.string.request_fail)
												: userEntity.getError()
														.getMessage());
							}
						} else {
							AppUtils.showToast(context,
									getString(R.string.request_fail));
						}
					}
				}.execute();
			}
			break;
		case 32973: // Weibo SSO authorization request code
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This crop intent is never started: it only checks that a crop activity exists before the
		// picker dialog opens. With no crop activity, a user without an avatar gets the
		// bindqqweibo toast, and one with an avatar gets no response.
		case R.id.head_img:
			Intent cropIntent = getCropImageIntent(
					Uri.fromFile(new File(AppUtils.getPicturePath(context)
							+ "avatar/")), Uri.fromFile(new File(AppUtils
							.getPicturePath(context) + "avatar/")));
			if (AppUtils.isIntentAvailable(context, cropIntent)) {
				changeHead(v);
			} else {
				if (user.getAvatar() == null || user.getAvatar().equals("")) {
					AppUtils.showToast(context,
							getString(R.string.bindqqweibo));
				}
			}
			break;

		case R.id.bt_logout:
			requestLogout();
			break;
		// Only the chosen list position goes to the server, as region_id; the region name passed
		// to onConfirm is not used, and gender is null so getParams leaves it out.
		case R.id.location: {
			LocationSettingDialog dialog = new LocationSettingDialog(context,
					LocationHelper.getRegionList(context)) {

				@Override
				public void onConfirm(String region, int position) {
					requestUpdate(null, String.valueOf(position));

				}
			};
			dialog.show();
		}
			break;
		case R.id.apply_layout:
			// Opens NewsDetailActivity for the fixed id "52578" with the flag true.
			Intent i = NewsDetailActivity.getIntent(this, "52578", null, true);
			startActivity(i);
			break;
		case R.id.phonelayout:
			// The extra "type" is set to 2 before SmsVerifyActivity starts.
			Intent intent = new Intent(this, SmsVerifyActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, BIND_CODE);
			break;
        // Does nothing when WeChat is already bound or a binding tap came less than two seconds
        // ago. The token later arrives in onEventMainThread.
        case R.id.rl_weichat:
            if(!user.isWeiChatSocialBinding() && !mIsClicked){
                weiChatBind() ;
                mIsClicked = true ;
                startTiming();
            }
            break ;
		// QQ results come back through loginListener, whose doComplete calls requestSocialBind.
		case R.id.qqlayout:
			if(!user.isQqSocialBinding() && !mIsClicked){
				tencentLogin() ;
				startTiming() ;
			}
			break;
		// Weibo results come back through onActivityResult into mSsoHandler, then to AuthListener.
		case R.id.sinalayout:
			if(!user.isWeiboSocialBinding() && !mIsClicked) {
				sinaWeiBoLogin();
				startTiming();
			}
			break;
		}
	}

	/**
	 * A Handler created without arguments uses the looper of the thread that runs this field
	 * initializer, which for an activity is the main thread, so the delayed reset also runs there.
	 */
	private Handler mHandler = new Handler() ;
	/**
	 * A tap at time 0 sets mIsClicked, and the posted runnable clears it at 2000 ms, so binding
	 * taps in between are ignored.
	 */
	private void startTiming(){
		mIsClicked = true ;
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mIsClicked = false ;
			}
		},2 * 1000);
	}

	/**
	 * Gender 0 shows the pressed male icon and 1 the pressed female icon; any other value leaves
	 * both normal. The icon of the third button is never touched.
	 */
	private void updateRadioGroup(int gender) {
		int drawableWidth = AppUtils.dip2px(context, 15);

		Drawable male = context.getResources().getDrawable(
				gender == 0 ? R.drawable.male_pressed : R.drawable.male_normal);
		// setCompoundDrawables draws nothing useful unless bounds are set first, so each icon gets
		// a square of drawableWidth on both sides.
		male.setBounds(new Rect(0, 0, drawableWidth, drawableWidth));
		((RadioButton) mGenderRadio.findViewById(0)).setCompoundDrawables(male,
				null, null, null);

		Drawable female = context.getResources().getDrawable(
				gender == 1 ? R.drawable.female_pressed
						: R.drawable.female_normal);
		female.setBounds(new Rect(0, 0, drawableWidth, drawableWidth));
		((RadioButton) mGenderRadio.findViewById(1)).setCompoundDrawables(
				female, null, null, null);
	}

	private void updateLocation(String location) {
		// A null or empty region shows the location_unknow text.
		mLocation.setText(TextUtils.isEmpty(location) ? getString(R.string.location_unknow) : location);
	}

	/**
	 * Each option makes a fresh helper and launches with PHOTO or ALBU, so onActivityResult reads
	 * file names from the same object the launch used.
	 */
	public void changeHead(final View v) {
		App.DialogId = 20;
		SelectPicAlerDialog dialog = new SelectPicAlerDialog(this,
				getString(R.string.set_avt)) {

			@Override
			public void takePhoto() {
				function = new TakePhoto(PHOTO);
				Intent it = function.setIntent(AppUtils
						.getPicturePath(UserInfoEditActivity.this.context) + "avatar/");
				startActivityForResult(it, PHOTO);
			}

			@Override
			public void useNativeGalley() {
				albu = new Albu();
				Intent it = albu.setIntent(
						AppUtils.getPicturePath(UserInfoEditActivity.this.context) + "avatar/",
						"image/jpeg");
				startActivityForResult(it, ALBU);
			}
		};
		dialog.show();
	}

	/**
	 * Asks the crop activity for a 1:1 crop scaled to 300 by 300. With return-data false, the crop
	 * is written to toPu through EXTRA_OUTPUT instead of coming back as a bitmap in the result
	 * intent; toUri is the source.
	 */
	private Intent getCropImageIntent(Uri toUri, Uri toPu) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(toUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, toPu);
		return intent;
	}

	/**
	 * Adds only non-empty values. getParams("male", null) gives {gender=male}, and getParams(null,
	 * "5") gives {region_id=5}. The anonymous HashMap's initializer block can only capture final
	 * locals, hence the final copy of gender.
	 */
	private Map<String, String> getParams(String gender, final String regionId) {
		final String genderValue = gender;
		Map<String, String> params = new HashMap<String, String>() {
			{
				if (!TextUtils.isEmpty(genderValue))
					put("gender", genderValue);
				if (!TextUtils.isEmpty(regionId)) {
					put("region_id", regionId);
				}
			}
		};
		return params;
	}

	/**
	 * Posts gender or region to /users/update with the OAuth headers. The toast names location
	 * when gender is empty and gender otherwise. The shared dialog is shown after the request is
	 * added.
	 */
	private void requestUpdate(final String gender, final String regionId) {
		// request method 1 is POST
		GsonRequest<UserEntity> req = new GsonRequest<UserEntity>(1,
				Urls.SERVER_PATH + "/users/update", UserEntity.class,
				AppUtils.getOAuthMap(getApplicationContext()),
				getParams(gender, regionId),
				new Response.Listener<UserEntity>() {
					@Override
					public void onResponse(UserEntity response) {
						if (dialog != null) {
							dialog.cancel();
						}

						// A non-null response updates the location label and the saved user; a
						// null one is reported as a failed change.
						if (response != null) {
							if (response.getRegion() != null) {
								updateLocation(response.getRegion().phrase);
							}
							DatabaseHelper.updateSampleUserInfo(context,
									response);
							AppUtils.showToast(
									context,
									getString(TextUtils.isEmpty(gender) ? R.string.location
											: R.string.gender)
											+ getString(R.string.user_info_change_success));
						} else {
							AppUtils.showToast(
									context,
									getString(TextUtils.isEmpty(gender) ? R.string.location
											: R.string.gender)
											+ getString(R.string.user_info_change_failed));
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null) {
							dialog.cancel();
						}

						AppUtils.showToast(
								context,
								getString(TextUtils.isEmpty(gender) ? R.string.location
										: R.string.gender)
										+ getString(R.string.user_info_change_failed));
					}
				});
		addRequest(req);

		if (dialog == null)
			dialog = new ProgressDialog(context);
		dialog.show();

	}

	/**
	 * Maps checkedId 0 to "male", 1 to "female" and anything else to "secret", so checkedId 2
	 * posts gender=secret with no region.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			updateRadioGroup(checkedId);
			requestUpdate(checkedId == 0 ? "male"
					: checkedId == 1 ? "female" : "secret", null);
		}
	};

	/**
	 * Only the first checked-change while onResume checks the saved gender lands here, and it
	 * uploads nothing. It swaps in onCheckedChangeListener, which onResume also sets once the saved
	 * gender is checked, so the user's changes reach requestUpdate.
	 */
	private RadioGroup.OnCheckedChangeListener firstOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			mGenderRadio.setOnCheckedChangeListener(onCheckedChangeListener);
		}
	};

	// qq Auth code
	private class BaseUiListener implements IUiListener {
		/**
		 * Fills the shared qqReturn with platform "qq", the token, openid and expires_in.
		 * Android's JSONObject.getString throws JSONException for a missing key, and the catch
		 * then shows login_exception.
		 */
		protected void doComplete(JSONObject values) {
			Trace.d(tag, "doComplete");
			try {
				qqReturn = new QQReturnEntity();
				qqReturn.setPlatform("qq");
				if (values.getString("access_token") != null) {
					qqReturn.setAccess_token(values
							.getString("access_token"));
				} else if (values.getString("access_key") != null) {

					qqReturn.setAccess_token(values
							.getString("access_key"));
				}
				qqReturn.setOpenid(values.getString("openid"));
				qqReturn.setExpires_in(values
						.getString("expires_in"));
				requestSocialBind(qqReturn);
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showToast(context, getString(R.string.login_exception));
			}
		}

		@Override
		public void onComplete(Object response) {
			Trace.d(tag, "onComplete");
			Trace.d("Login", "doComplete:" + response);
			if (response instanceof JSONObject)
				doComplete((JSONObject) response);
		}

		@Override
		public void onError(UiError e) {
			Trace.d(tag, "onError");
			AppUtils.showToast(context, getString(R.string.login_exception));
		}

		@Override
		public void onCancel() {
			Trace.d(tag, "onCancel");
			AppUtils.showToast(context, getString(R.string.login_cancel));
		}

	}

	/**
	 * Latest auth result from whichever platform replied last. requestSocialBind reads the access
	 * token from this field and the other values from its parameter, and every caller passes this
	 * same object.
	 */
	private QQReturnEntity qqReturn = null;

	/**
	 * A new Tencent instance is made on each call, asking for the get_simple_userinfo scope, with
	 * replies going to loginListener.
	 */
	private void tencentLogin() {
		Trace.d(tag, "tencentLogin");
		mTencent = Tencent.createInstance(qqAppid, getApplicationContext());
		mTencent.login(this, "get_simple_userinfo", loginListener);
	}

    /**
     * 微信绑定
     */
    private void weiChatBind(){
        // The installed-app check runs first. sendReq hands the request to WeChat and returns
        // nothing to this method, so binding here continues only when a WeiChatAuthSuccessEvent
        // reaches onEventMainThread.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if(!api.isWXAppInstalled()) {
            AppUtils.showToast(getApplicationContext(),
                getString(R.string.weichat_uninstall));
        }else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo" ;
            req.state = AppConstant.WEIXIN_STATE ;
            api.sendReq(req);
        }
    }

	/**
	 * 提交绑定
	 * 
	 * @param qq
	 *            qq信息
	 */
	private void requestSocialBind(final QQReturnEntity qq) {

		// Every bind sends access_token and platform; open_id and expire_in are added only for qq
		// and wechat, so a Weibo bind sends the token alone.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", qqReturn.getAccess_token());
		params.put("platform", qq.getPlatform());
		if (qq.getPlatform().equals("qq")
				|| qq.getPlatform().equals("wechat")) {
			params.put("open_id", qq.getOpenid());
			params.put("expire_in", qq.getExpires_in());
		}
		// request method 1 is POST
		GsonRequest<UserEntity> req = new GsonRequest<UserEntity>(1,
				Urls.SERVER_PATH + "/users/social_bind", UserEntity.class,
				AppUtils.getOAuthMap(context), params,
				new Response.Listener<UserEntity>() {
					@Override
					public void onResponse(UserEntity socialEntity) {
						if (socialEntity != null) {
							// A missing error or an errCode of 0 counts as success. A successful
							// reply with an empty avatar returns before the label or the saved
							// user is updated.
							if (socialEntity.getError() == null || socialEntity.getError().getErrCode() == 0) {

								if (socialEntity.getAvatar() == null
										|| socialEntity.getAvatar().equals(""))
									return;

								mImageLoader.displayImage(
										socialEntity.getAvatar(),
										getImageView(R.id.head_img), options);

								// The platform chooses which label changes and which socials slot
								// is saved to the database.
								if (qq.getPlatform().equals("qq")) {
									qqMsg.setText(getString(R.string.bindqq));
									updateUserForQq(socialEntity);
								} else if (qq.getPlatform().equals("weibo")) {
									weiboMsg.setText(getString(R.string.bindweibo));
									updateUserForWeibo(socialEntity);
								} else if (qq.getPlatform().equals("wechat")) {
									mTvWeiChat.setText(getString(R.string.weichat_binded));
									updateUserForWeiChat(socialEntity);
								}

							} else {
								// A rejected QQ or Weibo bind clears the WebView cookies; a
								// rejected WeChat bind does not. The server's message is shown in
								// every case.
								if (qq.getPlatform().equals("qq"))
									logoutSina(context);
								else if (qq.getPlatform().equals("weibo"))
									logoutSina(context);
								AppUtils.showToast(
										UserInfoEditActivity.this,
										socialEntity.getError().getMessage());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorEntity entity = AppUtils.getErrorEntity(error);
						AppUtils.showToast(getApplicationContext(), ""
								+ entity.getMessage());
					}
				});

		addRequest(req);
	}

	/**
	 * The bound account's avatar and username become the QQ entry. It goes into the existing
	 * socials list, or into a new list when the user has none, and then the whole user is saved.
	 * The Weibo and WeChat versions below follow the same steps.
	 */
	public void updateUserForQq(UserEntity socialEntity) {
		SocialsListEntity socials = new SocialsListEntity();
		SocialsEntity qq = new SocialsEntity();
		qq.setAvatar(socialEntity.getAvatar());
		qq.setNickname(socialEntity.getUsername());
		socials.setQq(qq);
		if (user.getSocials() != null) {
			user.getSocials().setQq(qq);
		} else {

			user.setSocials(socials);
		}
		DatabaseHelper.updateUserForSocial(getApplicationContext(), user);
	}

	public void updateUserForWeibo(UserEntity socialEntity) {
		SocialsListEntity socials = new SocialsListEntity();
		SocialsEntity weibo = new SocialsEntity();
		weibo.setAvatar(socialEntity.getAvatar());
		weibo.setNickname(socialEntity.getUsername());
		socials.setWeibo(weibo);
		if (user.getSocials() != null) {
			user.getSocials().setWeibo(weibo);
		} else {
			user.setSocials(socials);
		}
		DatabaseHelper.updateUserForSocial(getApplicationContext(), user);
	}

    public void updateUserForWeiChat(UserEntity socialEntity) {
        SocialsListEntity socials = new SocialsListEntity();
        SocialsEntity weichat = new SocialsEntity();
        weichat.setAvatar(socialEntity.getAvatar());
        weichat.setNickname(socialEntity.getUsername());
        socials.setWechat(weichat);
        if (user.getSocials() != null) {
            user.getSocials().setWechat(weichat);
        } else {
            user.setSocials(socials);
        }
        DatabaseHelper.updateUserForSocial(getApplicationContext(), user);
    }

	/**
	 * Builds the Weibo AuthInfo with app key, redirect URL and scope list. The SsoHandler is kept
	 * in a field because onActivityResult must forward the SSO result to it.
	 */
	private void sinaWeiBoLogin() {
		AuthInfo mWeiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://openapi.baidu.com/social/oauth/2.0/receiver",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(this, mWeiboAuth);
		mSsoHandler.authorize(new AuthListener());
	}

	/**
	 * Bundle.getString returns null for a missing key, so access_key is used when access_token is
	 * absent. Weibo leaves openid and expires_in empty, and requestSocialBind does not send them.
	 */
	class AuthListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			Trace.d("Login", "doComplete:" + values);

			qqReturn = new QQReturnEntity();
			qqReturn.setPlatform("weibo");

			if (values.getString("access_token") != null) {
				qqReturn.setAccess_token(values
						.getString("access_token"));
			} else if (values.getString("access_key") != null) {
				qqReturn.setAccess_token(values.getString("access_key"));
			}
			qqReturn.setExpires_in("");
			qqReturn.setOpenid("");
			requestSocialBind(qqReturn);
		}

		@Override
		public void onCancel() {
			AppUtils.showToast(context, getString(R.string.login_cancel));
		}

		@Override
		public void onWeiboException(WeiboException e) {
			AppUtils.showToast(context, getString(R.string.login_exception));
		}
	}

	private Tencent mTencent;

	String qqAppid = "YOUR_QQ_APP_ID";

	/**
	 * One listener instance serves every tencentLogin call.
	 */
	private BaseUiListener loginListener = new BaseUiListener();

	/**
	 * Server logout comes first. Only on success does it clear the local session: SNS logins,
	 * stored user and relationships, preferences, IM login, shopping cart and cached user. It then
	 * posts events so other screens refresh, and finishes. On failure the local data stays and a
	 * toast shows the server message or logout_failed.
	 */
	private void requestLogout() {
		final ProgressDialog dialog = new ProgressDialog(context, false);
		dialog.show();
		StringRequest request = new StringRequest(Urls.SERVER_PATH
				+ "/v2/user/logout", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				dialog.cancel();
				SettingActivity.logoutSns(context);
				AppSharePreferences
						.saveNotificationSetting(getApplicationContext(), "");
				DatabaseHelper.deleteUser(context);
				DatabaseHelper.deleteRelationShip(context);
				AppSharePreferences.saveMajorTeam(context, null);
				AppSharePreferences.saveAtLatestModify(
						getApplicationContext(), "0");
				AppSharePreferences.saveAtLatestModify(
						getApplicationContext(), "0");

				AppSharePreferences.saveOpenIMTargetId(getApplicationContext(),"");
				LoginSampleHelper.getInstance().loginOut_Sample();

				//退出登陆 清空购物车数据
				ShoppingCarUtil.getIntance().deleteAllShoppingcar(getApplicationContext());
				AppSharePreferences.saveIsMerge(getApplicationContext(), false);
				//清空AppConstant中的缓存user字段
				AppConstant.mCacheUserEntity = null ;
				
				// FollowFlagEvent is posted only when the flag was set, and the flag is then
				// cleared in any case.
				if (AppSharePreferences.getFollowFlag(context)) {
					EventBus.getDefault().post(new SubscriptionAddActivity.FollowFlagEvent(false));
				}
				AppSharePreferences.setFollowFlag(context, false);
				AppSharePreferences.saveNotifyCount(
						getApplicationContext(), 0);
				AppSharePreferences.saveNotifyCoupon(getApplicationContext(), 0);
				EventBus.getDefault()
						.post(new RightSlidingMenuFragment.MessageCountChangedEvent());
				EventBus.getDefault().post(new SubscriptionFavSettingActivity.MajorTeamEvent(null));
				EventBus.getDefault().post(new SubscriptionNewsFragment.RefreshEvent(
						3,
						new NewsSubscriptionListModel(), false));
				finish();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.cancel();
				ErrorEntity entity = AppUtils.getErrorEntity(error);
				if (entity != null
						&& !TextUtils.isEmpty(entity.getMessage())) {
					AppUtils.showToast(getApplicationContext(),
							entity.getMessage());
                } else {
					AppUtils.showToast(getApplicationContext(),
							getString(R.string.logout_failed));
                }
			}
		});
		// The OAuth headers identify the session being ended.
		request.setHeaders(AppUtils.getOAuthMap(getApplicationContext()));
		addRequest(request);
	}

	/**
	 * Uploads the file at path as the multipart "avatar" part to /users/update on a background
	 * thread. Status 200 parses a UserEntity; 400 wraps the parsed ErrorEntity in one; 500 and
	 * exceptions give a UserEntity whose error has errCode 100. Any other status leaves the result
	 * null, which the onFinish bodies report as request_fail.
	 */
	private abstract class AvatarAysncTask extends
			AsyncTask<String, String, UserEntity> {
		/**
		 * onPostExecute skips onFinish once the referenced activity has been cleared.
		 */
		private SoftReference<Activity> ref;
		private String path;

		public AvatarAysncTask(Activity activity, String path) {
			ref = new SoftReference<Activity>(activity);
			this.path = path;
		}

		@Override
		protected void onPostExecute(UserEntity result) {
			if (ref == null || ref.get() == null)
				return;
			onFinish(result);
		}

		abstract void onFinish(UserEntity userEntity);

		@Override
		protected UserEntity doInBackground(String... params) {
			UserEntity entity = null;
			DefaultHttpClient taskHttpClient = null;

			// The value passed to HttpClientHelp is 30 * 1000 on Wi-Fi and 60 * 1000 on other
			// networks.
			if (AppUtils.isWifiConnected(ref.get()))
				taskHttpClient = HttpClientHelp
						.getDefaultHttpClient(30 * 1000);
			else
				taskHttpClient = HttpClientHelp
						.getDefaultHttpClient(60 * 1000);

			HttpPost post = null;
			try {
				HttpContext httpContext = new BasicHttpContext();
				post = new HttpPost(Urls.SERVER_PATH + "/users/update");

				MultipartEntity multipartContent = new MultipartEntity();
				multipartContent.addPart("avatar", new FileBody(new File(path)));
				post.setEntity(multipartContent);
				// The OAuth headers are set first, then the lang header from the string resource
				// is added.
				post.setHeaders(AppUtils.getOAuthHeader(ref.get()));
				post.addHeader("lang", ref.get().getString(R.string.lang));
				HttpResponse response = taskHttpClient.execute(post,
						httpContext);

				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					String request = EntityUtils.toString(response.getEntity(),
							"utf-8");
					entity = JSON.parseObject(request, UserEntity.class);
					return entity;
				} else if (statusCode == 400) {
					String request = EntityUtils.toString(response.getEntity(),
							"utf-8");
					ErrorEntity errorEntity = JSON.parseObject(request,
							ErrorEntity.class);
					entity = new UserEntity();
					entity.setError(errorEntity);
					return entity;
				} else if (statusCode == 500) {
					ErrorEntity errorEntity = new ErrorEntity();
					errorEntity.setMessage(getString(R.string.server_exception));
					errorEntity.setErrCode(100);
					entity = new UserEntity();
					entity.setError(errorEntity);
					return entity;
				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				ErrorEntity errorEntity = new ErrorEntity();
				errorEntity.setMessage(getString(R.string.request_timeout));
				errorEntity.setErrCode(100);
				entity = new UserEntity();
				entity.setError(errorEntity);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				ErrorEntity errorEntity = new ErrorEntity();
				errorEntity.setMessage(getString(R.string.pic_too_large));
				errorEntity.setErrCode(100);
				entity = new UserEntity();
				entity.setError(errorEntity);
			} catch (Exception e) {
				e.printStackTrace();
				e.printStackTrace();
				ErrorEntity errorEntity = new ErrorEntity();
				errorEntity.setMessage(getString(R.string.request_fail));
				errorEntity.setErrCode(100);
				entity = new UserEntity();
				entity.setError(errorEntity);
			} finally {
				// abort releases the request's connection whether the call returned or threw.
				post.abort();
			}
			return entity;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so no more events reach this activity after it
		// is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus 2 delivers onEventMainThread handlers on the main thread, so views can be touched
	 * here. expires_in becomes a string, for example 7200 gives "7200", and the bind goes out as
	 * platform "wechat".
	 */
	public void onEventMainThread(AppService.WeiChatAuthSuccessEvent event) {
		qqReturn = new QQReturnEntity() ;
		qqReturn.setPlatform("wechat");
		qqReturn.setAccess_token(event.access_token);
		qqReturn.setExpires_in("" + event.expires_in);
		qqReturn.setOpenid(event.open_id);
		requestSocialBind(qqReturn);
	}

}
