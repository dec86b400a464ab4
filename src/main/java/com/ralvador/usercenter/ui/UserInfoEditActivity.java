/*
 * Lets the signed-in user view and edit their profile: avatar, region, gender and signature, with
 * rows that open web pages, the security screen and logout. onResume reads the user from
 * UserManager and fills the views, or opens the login screen when there is no username. The avatar
 * flow runs from changeHead's picker dialog to the camera (PHOTO) or gallery (ALBU).
 * onActivityResult then launches a system crop (PHOTO_CUT / ALBU_CUT) that writes a thumb_ file
 * under the cache avatar directory, and submit uploads it. Gender and region go through
 * requestUpdate to the same /users/update endpoint, and signature changes arrive over EventBus
 * while the screen is started.
 */
package com.ralvador.usercenter.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.TypeReference;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.ImageLoader;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.session.SocialSession;
import com.ralvador.core.UserManager;
import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.event.DataRefreshEvent;
import com.ralvador.event.SignatureChangedEvent;
import router.SchemeRouter;
import com.ralvador.library.perseus.compat.GsonRequest;
import com.ralvador.library.perseus.compat.Listeners;
import com.ralvador.library.perseus.compat.PostRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.AppInitializer;
import com.ralvador.news.BaseDqdActivity;
import com.ralvador.news.db.UserDao;
import com.ralvador.news.dialog.SelectGenderDialog;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.model.AttachmentEntity;
import com.ralvador.news.util.AlbumPicker;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CacheUtils;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.StatusBarTextColorHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.R;
import com.ralvador.usercenter.UserCenterHelper;
import com.ralvador.usercenter.data.region.LocationHelper;
import com.ralvador.usercenter.model.TakePhoto;
import com.ralvador.usercenter.ui.prompt.LocationSettingDialog;
import com.ralvador.usercenter.ui.prompt.SelectPicAlerDialog;
import com.alvoro.core.FileCopier;
import com.alvoro.core.Logger;
import com.alvoro.core.VipWhitelist;
import com.alvoro.kit.BitmapUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The route path lets other modules open this screen through the router by path instead of by
 * class.
 */
@Route(path = "/BnUserCenter/edit")
@NBSInstrumented
public class UserInfoEditActivity extends BaseDqdActivity implements View.OnClickListener {
    private final static String tag = UserInfoEditActivity.class.getSimpleName();

    /**
     * Trace unit used by the performance instrumentation calls that bracket the lifecycle methods
     * below.
     */
    public NBSTraceUnit _nbs_trace;

    private UnifyImageView mHeadImg;
    private TextView mLocation;
    private Button mLoginOut;
    private LinearLayout mEditSignature;
    private LinearLayout mRenameLayout;
    private TextView mTvEditSignature;

    /**
     * Request codes for startActivityForResult. The four values 1–4 are distinct so the switch in
     * onActivityResult can tell the camera, gallery and the two crop results apart.
     */
    private final int PHOTO = 1;
    private final int ALBU = 2;
    private final static int PHOTO_CUT = 3;
    private final static int ALBU_CUT = 4;
    private final static int BIND_CODE = 88;
    /**
     * Snapshot of the current user, reloaded on every onResume; onClick reads its avatar for the
     * head row.
     */
    private UserEntity user;
    /**
     * Gallery helper. Set when the gallery is chosen, and rebuilt in the ALBU branch if null so
     * the copy has a destination path; its file name also names the thumb file used by ALBU_CUT.
     */
    private AlbumPicker albu;
    /**
     * Intent extra checked in onNewIntent; when true, the screen hands over to the login screen
     * and closes.
     */
    public static final String EXTRA_FINISH_WHEN_SUCCESS = "finish_when_success";
    /**
     * Camera helper created in takePhoto; its file name locates the shot and names the crop output
     * read back in PHOTO_CUT.
     */
    private TakePhoto function;

    /**
     * Progress dialog for requestUpdate, created lazily on first use and reused; both of that
     * request's callbacks cancel it.
     */
    private ProgressDialog dialog;

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        StatusBarTextColorHelper.setLightStatusBar(this);
        mLoginOut = (Button) findViewById(R.id.bt_logout);
        mHeadImg = (UnifyImageView) findViewById(R.id.head_img);
        mLocation = (TextView) findViewById(R.id.location);
        mGenderLayout = (LinearLayout) findViewById(R.id.gender_layout);
        mGenderLayout.setOnClickListener(this);
        mGenderTv = (TextView) findViewById(R.id.gender_tv);
        mRenameLayout = (LinearLayout) findViewById(R.id.rename_layout);
        mEditSignature = (LinearLayout) findViewById(R.id.edit_layout);
        mTvEditSignature = (TextView) findViewById(R.id.tv_edit);

        mLocation.setOnClickListener(this);
        findViewById(R.id.head_layout).setOnClickListener(this);
        findViewById(R.id.apply_layout).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        findViewById(R.id.location_layout).setOnClickListener(this);
        findViewById(R.id.vip_layout).setOnClickListener(this);
        findViewById(R.id.safe_layout).setOnClickListener(this);
        mEditSignature.setOnClickListener(this);
        mRenameLayout.setOnClickListener(this);
        // The rename row is made visible only when a rename URL is stored in preferences; the same
        // URL is what the row opens.
        if (!TextUtils.isEmpty(PreferenceUtils.getRenameUrl(context))) {
            mRenameLayout.setVisibility(View.VISIBLE);
        }
        // Clears the shared cached user; requestUpdate and submit also clear it before each
        // change.
        ApiConfig.AppState.cachedUser = null;
        mTitleView.setLeftButton(R.drawable.return_btn_style3);
        mTitleView.setTitle("个人资料", R.dimen.lib_font_size2, R.color.lib_color_font2);
        mTitleView.setBackgroundColor(getResources().getColor(R.color.v7_font_color7));
        mTitleView.showLine(false);
        mTitleView.setTitleViewListener(new DeprecatedTitleView.TitleViewListenerAdapter() {
            @Override
            public void onLeftClick() {
                finish();
            }

        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // The user and views are refreshed in onResume rather than onCreate so edits made on pages
        // opened from here show up on return.
        AppInitializer.refresh(this);
        user = UserManager.getInstance().getUser();
        // A profile counts as present only with a non-null, non-empty username. Otherwise a toast
        // is shown and LoginActivity is started, and this screen stays in the back stack.
        if(user != null&&user.getUsername()!=null&&!user.getUsername().equals("")){
            if(user.getRegion()!=null){
                updateLocation(user.getRegion().phrase);
            }

            UserCenterHelper.refresh(getApplicationContext());
            if (user!=null) {
                mHeadImg.setController(ImageLoader.buildController(user.getAvatar()));
            }
            updateSignature(user.getSignature());
            // Maps the stored gender string to a label: "male" and "female" get their own labels,
            // and any other value, null included, gets the third label.
            if(TextUtils.equals(user.getGender(), "male")){
                mGenderTv.setText("男");
            }else if(TextUtils.equals(user.getGender(), "female")){
                mGenderTv.setText("女");
            }else{
                mGenderTv.setText("保密");
            }
            // Resets the click flag that startTiming sets, so a returning user is never left
            // blocked.
            mIsClicked = false;
            NBSAppInstrumentation.activityResumeEndIns();
        }else{
            ToastUtil.show(getApplicationContext(), getString(R.string.re_login));
            startActivity(new Intent(UserInfoEditActivity.this, LoginActivity.class));
            NBSAppInstrumentation.activityResumeEndIns();
        }
    }

    /**
     * Null or empty signatures show the pending placeholder string instead of blank text.
     */
    private void updateSignature(String signature) {
        if (TextUtils.isEmpty(signature)) {
            mTvEditSignature.setText(R.string.pending);
        } else {
            mTvEditSignature.setText(signature);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Camera result is handled only on RESULT_OK. If function is null here, a new
            // TakePhoto is configured over the same cache avatar directory before its file name is
            // read.
            case PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (function == null) {
                        function = new TakePhoto(this.PHOTO);
                        function.setIntent(this, CacheUtils.getCacheDir(context) + "avatar/");
                    }
                    // If the shot file does not exist, nothing further happens and no crop is
                    // started.
                    final File temp = new File(function.getFileName());
                    if (temp.exists()) {
                        File file = new File(function.getFileName());
                        // Crop output path is the avatar directory plus "thumb_" plus the shot's
                        // name, e.g. shot "a.jpg" becomes "avatar/thumb_a.jpg"; PHOTO_CUT reads
                        // that same name back.
                        File thumbFile = new File(CacheUtils.getCacheDir(context) + "avatar/thumb_" + function.getName());
                        Uri uriForFile;
                        if (Build.VERSION.SDK_INT >= 24) {
                             uriForFile = FileProvider.getUriForFile(context, "com.ralvador.news.provider", file);
                        } else {
                             uriForFile = Uri.fromFile(file);
                        }
                        Intent intent = getCropImageIntent(uriForFile, Uri.fromFile(thumbFile));
                        // Only launches the crop when some app handles the intent; otherwise shows
                        // the "gallery unable" toast.
                        if (AppUtils.isIntentAvailable(this, intent)) {
                            startActivityForResult(intent, PHOTO_CUT);
                        } else {
                            ToastUtil.show(this, getString(R.string.gallery_unable));
                        }
                    }
                }
                break;
            // Gallery result is gated only on data being non-null, not on resultCode.
            case ALBU:
                if (data != null) {
                    final ContentResolver resolver = context.getContentResolver();
                    Uri original = AppUtils.getUriFromIntent(getApplicationContext(), data);
                    final Uri uri = original;
                    // The storage permission check is asynchronous, so the query, copy and crop
                    // all run inside its callback and only when permission was granted and a URI
                    // was found.
                    PermissionHelper.checkStoragePermission(this.context, new PermissionHelper.PermissionCallback() {
                        @Override
                            public void onResult(boolean sucess) {
                            if (sucess && uri != null) {
                                // Asks the MediaStore for the DATA column to turn the content URI
                                // into a filesystem path for copying.
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    String picturePath = columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                                    if (picturePath != null) {
                                        if (albu == null) {
                                            albu = new AlbumPicker();
                                            albu.createPickIntent(CacheUtils.getCacheDir(context) + "avatar/", "image/jpeg");
                                        }
                                        // Copies the picked image into albu's own cache path, so
                                        // the crop works on a private copy rather than the gallery
                                        // original.
                                        FileCopier.copy(
                                                picturePath,
                                                albu.getFilePath(), false);
                                        File file = new File(albu.getFilePath());
                                        File thumbFile = new File(
                                                CacheUtils.getCacheDir(context)
                                                        + "avatar/thumb_"
                                                        + albu.getFileName());
                                        // Same FileProvider rule as the camera branch: content URI
                                        // on API 24+, file URI below.
                                        Uri uriForFile;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                             uriForFile = FileProvider.getUriForFile(context, "com.ralvador.news.provider", file);
                                        } else {
                                             uriForFile = Uri.fromFile(file);
                                        }
                                        Intent intent = getCropImageIntent(uriForFile, Uri.fromFile(thumbFile));
                                        startActivityForResult(intent, ALBU_CUT);
                                    } else {
                                        ToastUtil.show(context, getString(R.string.unaccess_pic));
                                    }
                                    // The cursor is closed on both the path-found and the
                                    // path-missing branches. An empty cursor or a missing
                                    // path column counts as path-missing.
                                    cursor.close();
                                } else {
                                    ToastUtil.show(context, getString(R.string.unaccess_pic));
                                }
                            }
                            }
                    });

                }
                break;
            // Camera crop result: shows the thumb as the avatar, then uploads only when the
            // attachment has a non-empty URL.
            case PHOTO_CUT:
                if (resultCode == Activity.RESULT_OK && function != null) {
                    ImageView image = getImageView(R.id.head_img);
                    image.setImageBitmap(function.getThumbPhoto(CacheUtils.getCacheDir(context) + "avatar/", "thumb_" + function.getName()));
                    AttachmentEntity attachment = function.getAttachment();
                    if (attachment != null && attachment.getUrl() != null && !attachment.getUrl().equals("")) {
                        submit(attachment.getUrl());
                    }
                }
                break;
            case ALBU_CUT:
                // resultCode != 0 accepts any result other than RESULT_CANCELED (0); RESULT_OK is
                // -1. The thumb is shown and its path is uploaded.
                if(resultCode != 0 && albu != null){
                    ImageView image = getImageView(R.id.head_img);
                    image.setImageBitmap(BitmapUtils.decodeFile(CacheUtils.getCacheDir(context) + "avatar/thumb_" + albu.getFileName()));
                    submit(CacheUtils.getCacheDir(context) + "avatar/thumb_" + albu.getFileName());
                }
                break;
        }
        // Every result, whatever its request code, is also forwarded to the share manager; request
        // code 11101 is additionally passed to dispatchResult.
        SocialShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        if(requestCode == 11101){
            SocialShareManager.getInstance().dispatchResult(requestCode,resultCode,data);
        }
    }

    /**
     * Flag set by startTiming and cleared 2000 ms later or on resume.
     */
    private boolean mIsClicked = false;

    /**
     * Handler bound to the thread that constructs the activity, so the startTiming reset runs
     * there.
     */
    private Handler mHandler = new Handler();
    private TextView mGenderTv;
    private LinearLayout mGenderLayout;
    
    /**
     * Dispatches on the clicked view id. The Tracker and instrumentation enter/exit calls bracket
     * every branch.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if(id == R.id.head_layout){
            // Builds a crop intent over the avatar directory only to test whether a crop handler
            // exists. If one does, the picker dialog opens. If not, a toast is shown only when the
            // user has no avatar yet.
            File file = new File(CacheUtils.getCacheDir(this.context) + "avatar/");
            Uri uriForFile;
            if (Build.VERSION.SDK_INT >= 24) {
                 uriForFile = FileProvider.getUriForFile(context, "com.ralvador.news.provider",file);
            } else {
                 uriForFile = Uri.fromFile(file);
            }
            Intent intent = getCropImageIntent(uriForFile, Uri.fromFile(new File(CacheUtils.getCacheDir(this.context)
                    + "avatar/" + System.currentTimeMillis() + ".jpg")));
            if (AppUtils.isIntentAvailable(this.context, intent)) {
                changeHead(v);
            } else if (user.getAvatar() == null || user.getAvatar().equals("")) {
                ToastUtil.show(context, getString(R.string.bindqqweibo));
            }
        } else if (id == R.id.location_layout){
            // The dialog returns a numeric region id; it is sent as a string with gender null, so
            // only region_id reaches the server.
            new LocationSettingDialog(context, LocationHelper.getRegionList(context)){
                @Override
                public void onConfirm(String province, int region_id) {
                    requestUpdate(null, String.valueOf(region_id));
                }
            }.show();
        } else if (id == R.id.apply_layout){
            String url = ApiConfig.ApiEndpoints.getInstance().webBase + "/webapp/approve-apply-main.html";
            url = "ralvador:///url/" + url;
            Intent intent = SchemeRouter.getInstance().resolve(context, url);
            if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
                intent.putExtra("title_mode", 1);
                context.startActivity(intent);
            }
        }else if(v.getId() == R.id.bt_logout){
            requestLogout();
        }else if(v.getId() == R.id.rename_layout) {
            // Opens the rename URL stored in preferences as-is; a null router result is skipped.
            Intent intent = SchemeRouter.getInstance().resolve(context, PreferenceUtils.getRenameUrl(context));
            if (intent != null) {
                intent.putExtra("title_mode", 1);
                startActivity(intent);
            }
        }else if(v.getId() == R.id.change_password_layout) {
            Intent intent = new Intent(this, ResetPasswordActivity.class);
            intent.putExtra("finish", true);
            intent.putExtra("title", getString(R.string.change_password));
            startActivity(intent);
        }else if(v.getId() == R.id.edit_layout) {
            // Opens the introduce web page through the same scheme wrapping used for the apply
            // row.
            String url = ApiConfig.ApiEndpoints.getInstance().webBase + "/webapp/introduce.html";
            Intent intent = SchemeRouter.getInstance().resolve(context, "ralvador:///url/" + url);
            intent.putExtra("title_mode", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.gender_layout) {
            showPupDialog();
        } else if (v.getId() == R.id.vip_layout) {
            String url;
            // Users on a whitelisted VIP channel get the tabbed VIP page; everyone else gets the
            // newer page.
            if (VipWhitelist.whitelist.contains(AppUtils.getVipChannel(getActivity()))) {
               url = "ralvador:///url/" + ApiConfig.ApiEndpoints.getInstance().webBase + "/webapp/ad-vip.html?tabs=show";
            } else {
               url = "ralvador:///url/" + ApiConfig.ApiEndpoints.getInstance().webBase + "/webapp/ad-vip-new.html";
            }
            Intent intent = SchemeRouter.getInstance().resolve(this, url);
            if (intent != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                intent.putExtra("title_mode", 1);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.safe_layout) {
            startActivity(new Intent(this, UserEdit2Activity.class));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sets mIsClicked and schedules its reset on mHandler after 2000 ms.
     */
    private void startTiming() {
        mIsClicked = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsClicked = false;
            }
        }, 2000);
    }

    /**
     * Null or empty names show the "location unknown" string.
     */
    private void updateLocation(String cityName){
        mLocation.setText( TextUtils.isEmpty(cityName) ? getString(R.string.location_unknow) : cityName);
    }

    /**
     * Sets the shared PhotoConfig.maxCount to 20 before showing the picker. Each choice stores its
     * helper in a field that onActivityResult reads later.
     */
    public void changeHead(View v) {
        ApiConfig.PhotoConfig.maxCount = 20;
        new SelectPicAlerDialog(this, getString(R.string.set_avt)) {

            @Override
            public void takePhoto() {
                // TakePhoto gets the PHOTO code, so its result arrives in the PHOTO branch.
                function = new TakePhoto(UserInfoEditActivity.this.PHOTO);
                function.setIntent(UserInfoEditActivity.this,
                        CacheUtils.getCacheDir(UserInfoEditActivity.this.context) + "avatar/");
            }

            @Override
            public void useNativeGalley() {
                albu = new AlbumPicker();
                // The pick intent is started with ALBU; the helper keeps the destination path that
                // the ALBU branch copies into.
                Intent intent = albu.createPickIntent(CacheUtils.getCacheDir(UserInfoEditActivity.this.context) + "avatar/", "image/jpeg");
                startActivityForResult(intent, UserInfoEditActivity.this.ALBU);
            }
        }.show();
    }

    /**
     * Builds the system crop intent for a 1:1, 500×500 JPEG. With return-data false the cropped
     * image is written to outputFile rather than returned as a bitmap in the result. The read
     * grant on API 24+ lets the crop app open the FileProvider source URI.
     */
    private Intent getCropImageIntent(Uri srcUri, Uri outputFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", outputFile);
        return intent;
    }

    /**
     * Sends one profile change. The anonymous HashMap's initializer puts only non-empty fields, so
     * a gender change sends just "gender" and a region change just "region_id". The toast label
     * follows gender: ("female", null) gives the gender label, and (null, "12") gives the location
     * label.
     */
    private void requestUpdate(final String gender, final String region_id) {
        ApiConfig.AppState.cachedUser = null;
        GsonRequest<UserEntity> request = new GsonRequest<UserEntity>(1, ApiConfig.ApiEndpoints.getInstance().apiBase + "/users/update", UserEntity.class, getHeader(), new HashMap<String, String>(){
            {
                if (!TextUtils.isEmpty(gender)) {
                    put("gender", gender);
                }
                if (!TextUtils.isEmpty(region_id) ) {
                    put("region_id", region_id);
                }
            }

        }, new Listeners.ResponseListener<UserEntity>() {

            @Override
            public void onResponse(UserEntity result) {
                // On a non-null result, the region text is updated, the user is saved through
                // UserDao and AppInitializer is refreshed; a null result shows the failure toast.
                if (dialog != null) {
                    dialog.cancel();
                }
                if(result != null){
                    if (result.getRegion()!=null) {
                        updateLocation(result.getRegion().phrase);
                    }
                    UserDao.saveUser(context, result);
                    ToastUtil.show(context,  (TextUtils.isEmpty(gender) ? getString(R.string.location) : getString(R.string.gender)) + getString(R.string.user_info_change_success));
                    AppInitializer.refresh(context);
                }else {
                    ToastUtil.show(context,  (TextUtils.isEmpty(gender) ? getString(R.string.location) : getString(R.string.gender)) + getString(R.string.user_info_change_failed));
                }


            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path touches the dialog and shows the toast only while the activity is
                // neither finishing nor destroyed.
                if(!isFinishing()&&!isDestroyed()) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                    ToastUtil.show(context, (TextUtils.isEmpty(gender) ? getString(R.string.location) : getString(R.string.gender)) + getString(R.string.user_info_change_failed));
                }
            }
        });
        // The dialog is shown after the request is queued and reused across calls.
        addRequest(request);
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.show();
    }

    /**
     * Uploads the file at path as multipart field "avatar" to /users/update. The anonymous
     * TypeReference subclass keeps the UserEntity type so the response can be parsed into it.
     */
    private void submit(String path) {
        ApiConfig.AppState.cachedUser = null;
        String url = ApiConfig.ApiEndpoints.getInstance().apiBase + "/users/update" ;
        HttpClient2.HttpRequestBuilder builder = HttpClient2.HttpRequestBuilder.create(this);
        Map<String, File> fileParams = new HashMap<>();
        fileParams.put("avatar", new File(path));
        TypeReference<UserEntity> reference = new TypeReference<UserEntity>() {};
        HttpClient2.upload(url, builder, fileParams, reference, new HttpClient2.HttpCallback<UserEntity>() {
            @Override
            public void onResult(boolean success, UserEntity result, ErrorEntity error) {
                if (success) {
                    onSubmitOk(result);
                } else {
                    // On failure the server's error message is shown as the toast text.
                    ToastUtil.show(error.getMessage());
                }
            }
        });
    }

    /**
     * Saves the returned user and points the head image at the returned avatar URL; a null result
     * shows the request-failed toast.
     */
    private void onSubmitOk(UserEntity result) {
        if(result != null){
            UserDao.saveUser(getApplicationContext(), result);
            mHeadImg.setImageURI(AppUtils.parseUri(result.getAvatar()));
        }else {
            ToastUtil.show(context,getString(R.string.request_fail));
        }
    }

    /**
     * Logs the user out on the server. The progress dialog is shown first and cancelled in both
     * callbacks.
     */
    private void requestLogout() {
        final ProgressDialog progressDialog = new ProgressDialog(context, false);
        progressDialog.show();
        PostRequest request = null;
        request = new PostRequest(ApiConfig.ApiEndpoints.getInstance().apiBase + "/v2/user/logout", new Listeners.ResponseListener<String>() {

            @Override
            public void onResponse(String result) {
                // On success the social session is cleared, a DataRefreshEvent is posted for other
                // screens and this screen finishes; all of this is skipped if it is already
                // finishing.
                if (!isFinishing()) {
                    if(progressDialog!=null&&progressDialog.isShowing()){
                        progressDialog.cancel();
                    }
                    Logger.log(TAG, "requestLogout sucs");
                    SocialSession.clear(getActivity());
                    UserManager.getInstance().setUser(UserManager.getInstance().getUser());
                    EventBus.getDefault().post(new DataRefreshEvent(false, true));
                    finish();
                }
            }
        }, new Listeners.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.log(TAG, "requestLogout error");
                if(!isFinishing()&&!isDestroyed()){
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // Prefers the server's error message when it is non-empty; otherwise the
                    // generic logout-failed string is shown.
                    ErrorEntity errorEntity = AppUtils.toErrorEntity(error);
                    if (errorEntity != null && !TextUtils.isEmpty(errorEntity.getMessage())) {
                        ToastUtil.show(getApplicationContext(), errorEntity.getMessage());
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.logout_failed));
                    }
                }
            }
        });
        // Headers are attached before the request is queued.
        request.setHeaders(getHeader());
        addRequest(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus (greenrobot 2.x) delivers to methods named onEvent by convention; this only runs
     * while registered between onStart and onStop.
     */
    public void onEvent(SignatureChangedEvent event){
        updateSignature(event.getSignature());
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // Registration here pairs with unregister in onStop, so events are received only while the
        // screen is started.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When re-launched with EXTRA_FINISH_WHEN_SUCCESS true, opens LoginActivity with
     * jump_when_success false and closes this screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(EXTRA_FINISH_WHEN_SUCCESS, false)) {
            Intent i = new Intent(UserInfoEditActivity.this, LoginActivity.class);
            i.putExtra("jump_when_success" , false);
            startActivity(i);
            finish();
        }
    }

    /**
     * Static helper that removes all WebView cookies. CookieSyncManager.createInstance must run
     * before getInstance, which otherwise throws IllegalStateException.
     */
    public static void logoutSina(Context context) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * The gender label is set from the dialog's choice before the request is sent. requestUpdate's
     * failure path shows a toast and does not touch the label.
     */
    private void showPupDialog(){
        SelectGenderDialog  selectGenderDialog = new SelectGenderDialog(this) {
            @Override
            public void onSelectGender(String gender) {
                if (gender.equals("male")) {
                    mGenderTv.setText("男");
                } else if (gender.equals("female")) {
                    mGenderTv.setText("女");
                } else {
                    mGenderTv.setText("保密");
                }
                requestUpdate(gender, null);
            }
        };
        selectGenderDialog.show();
    }

    /**
     * Reports the key press to the instrumentation, then falls through to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Brackets the restart with the instrumentation's begin and end calls.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

}
