/*
 * Base screen for composing a post, with a presenter of type K doing the submit. Subclasses supply
 * the title layout, expression tools, picture strip and optional video view. Pictures come from
 * the camera, the system picker, the multi-image gallery or the battle editor. Each arrives
 * through onActivityResult or a gallery callback, becomes a ThumbModel and is posted on mHandler
 * into the PictureHorizontalView. Presenter callbacks for upload start, progress, error and
 * response drive a progress dialog that appears only after a one-second delay, and on success they
 * set a result and finish. The activity registers on EventBus in onCreate and unregisters in
 * finish and onDestroy.
 */
package com.ralvador.news.ui.base.create;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.SoftInputMeasurer;
import com.ralvador.core.gallery.PictureListEvent;
import com.ralvador.core.gallery.PictureRefreshEvent;
import com.ralvador.event.OrderStatusEvent;
import com.ralvador.event.PhotoDataEvent;
import com.ralvador.library.ui.view.LRTTitleView;
import com.ralvador.library.ui.view.TTTTitleView;
import com.ralvador.news.BaseActivity;
import com.ralvador.news.BattleArrayMasterEditActivity;
import com.ralvador.news.FriendsChooseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.CacheUtils;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ThumbModelStore;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.CommentVideoView;
import com.ralvador.news.view.CreateThreadDialog;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UploadProgressDialog;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the presenter, views, readiness check and content clearing through the
 * abstract methods at the end, while getType, getRemoteImages, getVideoView and getExtraResponse
 * default to null.
 */
public abstract class AbsCreateActivity<K extends CreatePresenter2> extends BaseActivity implements CreateViewCallback {

    /**
     * Request codes passed to startActivityForResult, which onActivityResult dispatches on.
     */
    public static final int RESULT_CODE_PHOTO = 0x1000;
    public static final int RESULT_CODE_PICK_PIC = 0x1001;
    private static final int RESULT_CODE_AT = 0x1003;
    private final int RESULT_CODE_BATTLE = 0x1002;
    public static final int RESULT_SHARE_LOTTERY = 0x1005;

    private K mPresenter;
    /**
     * Absolute path chosen by startPhotoActivity before the camera opens, read back when the
     * RESULT_CODE_PHOTO result arrives.
     */
    private String mFileName;
    /**
     * Time of the last accepted right-title click, kept for the MIN_CLICK_DELAY_TIME debounce in
     * onRightClick.
     */
    private long mLastClickTime;
    public TTTTitleView mTTTTitleView;
    protected Handler mHandler;
    private UploadProgressDialog uploadProgressDialog;
    private SoftInputMeasurer mMeasureInputMethod;
    protected CreateThreadDialog mDialog;
    /**
     * Current gallery selection, kept so the gallery reopens with the same items checked;
     * removeSelectPic and addSelectPics edit it from outside.
     */
    private List<MediaBean> mSelectPicList;
    /**
     * Milliseconds, for example a click at 5000 is accepted, one at 5800 is ignored (800 is not
     * over 1000), and one at 6100 is accepted because mLastClickTime is still 5000.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Pending DialogShowRunnable scheduled by onUploadStart, or null once it has run or finish has
     * removed it.
     */
    private Runnable mDialogShowRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and up the layout extends under the status bar and the status bar icons are
        // drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //全屏布局，浅色状态栏
        }
        AppUtils.initStatusBar(this);
        // Registration must come before any PictureListEvent or PictureRefreshEvent is posted for
        // the onEventMainThread handlers below to be called.
        EventBus.getDefault().register(this);
        mHandler = new Handler();

        //init presenter
        mPresenter = getPresenter();

        // setupView runs before the title view lookup below, so simple_title_view must already be
        // in the view hierarchy or the cast result is null and the next call throws.
        setupView();

        //init expressionGridView data asyn
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Deferred through mHandler to a later main-looper message, so expression setup
                // runs after onCreate returns.
                initExpression();
            }
        });

        mTTTTitleView = (TTTTitleView)findViewById(R.id.simple_title_view);
        mTTTTitleView.setBackgroundResource(R.color.lib_color_bg1);
        mTTTTitleView.setTextViewColor(getResources().getColor(R.color.lib_color_font2));
        mTTTTitleView.setListener(mTitleListener);
        mTTTTitleView.setDividerColor(R.color.lib_color_bg2);
        mTTTTitleView.setRightTextViewColor(getResources().getColor(R.color.v7_font_color1));

        if (Build.VERSION.SDK_INT == 19) {
            // The soft input measurer is created only on API 19 and stopped in onDestroy.
            mMeasureInputMethod = new SoftInputMeasurer(this);
            mMeasureInputMethod.start();
        }

        // Sets the listener on the gallery's shared singleton, so the latest created screen wins;
        // only the over-limit callback acts, showing max_pic with the limit count.
        cn.finalteam.rxgalleryfinal.ui.RxGalleryListener.getInstance().setMultiImageCheckedListener(new cn.finalteam.rxgalleryfinal.ui.base.IMultiImageCheckedListener() {
            @Override
            public void selectedImg(Object o, boolean isVideo) {

            }

            @Override
            public void selectedImgMax(Object o, boolean isVideo, int maxtotal) {
                ToastUtil.showToast(getString(R.string.max_pic,maxtotal));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        AppUtils.hideSoftInput(this, getEnterEditTextView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Also removes a still-pending delayed show, so no dialog appears after the activity is
        // destroyed.
        uploadDialogDismiss();
        if (mMeasureInputMethod != null) {
            mMeasureInputMethod.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch does not check resultCode; it scans mFileName into the media store and
        // looks up the bucket only after the scan completes, adding nothing when getBucketId
        // returns -1.
        if(requestCode == RESULT_CODE_PHOTO){
            MediaScannerConnection.scanFile(context,new String[]{mFileName},null,new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    int bucketId = CacheUtils.getBucketId(context,mFileName);
                    if(bucketId != -1){
                        ThumbModel thumbModel = new ThumbModel();
                        thumbModel.setBucketId(bucketId);
                        thumbModel.setPath(mFileName);
                        addThumbModel(thumbModel);
                    }

                }
            });

        } else if (requestCode == RESULT_CODE_PICK_PIC) {
            if (data == null) {
                return;
            }
            // System picker result: the image row's _ID is stored as the bucket id and DATA as the
            // path, only the first row is used, and the cursor is closed in finally even if
            // reading fails.
            final Uri uri = AppUtils.getUriFromIntent(getApplicationContext(), data);
            if (uri != null) {
                PermissionHelper.checkPermission(context,new PermissionHelper.PermissionCallback(){
                    @Override
                    public void onResult(boolean granted) {
                        if(granted){
                            String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                            try {
                                if(cursor != null){
                                    if (cursor.moveToFirst()) {
                                        ThumbModel thumbModel = new ThumbModel();
                                        thumbModel.setBucketId(cursor.getInt(0));
                                        thumbModel.setPath(cursor.getString(1));
                                        addThumbModel(thumbModel);
                                    }
                                }
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }

                        }
                    }
                });
            }
        } else if (resultCode == 291) {
            // This branch is taken on resultCode 291 whatever the request code, and only when
            // neither the photo nor the pick request code matched; an empty nick is ignored.
            if (data != null && data.hasExtra("friends_choose_data")) {
                String nick = data.getStringExtra("friends_choose_data");
                if (!TextUtils.isEmpty(nick)) {
                    insertAtUserName(nick);
                }
            }
        } else if (requestCode == RESULT_CODE_BATTLE && data != null) {
            // Battle editor result: the "path" extra is scanned and added like a camera photo,
            // after the permission check passes.
            final String filePath = data.getStringExtra("path");
            PermissionHelper.checkPermission(context,new PermissionHelper.PermissionCallback(){
                @Override
                public void onResult(boolean granted) {
                    if(granted){
                        MediaScannerConnection.scanFile(context,new String[]{filePath},null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                int bucketId = CacheUtils.getBucketId(context,filePath);
                                if(bucketId != -1){
                                    ThumbModel thumbModel = new ThumbModel();
                                    thumbModel.setBucketId(bucketId);
                                    thumbModel.setPath(filePath);
                                    addThumbModel(thumbModel);
                                }

                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters and removes the pending dialog runnable here too, so a delayed show cannot
        // fire while the activity is finishing.
        EventBus.getDefault().unregister(this);
        if (mDialogShowRunnable != null && mHandler != null) {
            mHandler.removeCallbacks(mDialogShowRunnable);
            mDialogShowRunnable = null;
        }
    }
    /**
     * init expression GridView
     */
    private void initExpression() {
        // getEnterToolsView may be null for screens without tools, in which case no expression
        // setup happens.
        if (getEnterToolsView() != null) {
            getEnterToolsView().setEnterToolsViewListener(mEnterToolsViewListener);
            getEnterToolsView().initExpression();
        }
    }

    //创建
    public void create() {
        // Submits only when the subclass reports it is ready; otherwise it shows getNotReadyToast
        // unless that returns an empty string.
        if (isCreateReady()) {
            mPresenter.submit();
        } else if(!TextUtils.isEmpty(getNotReadyToast())){
            ToastUtil.showToast(context,getNotReadyToast());
        }
    }

    @Override
    public void onUploadProgress(int progress) {
        // Progress reported before the delayed showDialog has created a dialog is dropped, and
        // showDialog resets the bar to 0.
        if(uploadProgressDialog != null){
            uploadProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onUploadStart() {
        // The one-second delay means an upload that ends sooner never shows a dialog, because
        // uploadDialogDismiss removes the pending runnable.
        mDialogShowRunnable = new DialogShowRunnable();
        mHandler.postDelayed(mDialogShowRunnable, 1000);
    }

    @Override
    public void onUploadError(final ErrorEntity error) {
        // The toast and finish are posted to mHandler, which was created on the main thread in
        // onCreate, so they run there whichever thread reports the error; the failure toast falls
        // back to publish_comment_failure when the error or its message is empty.
        uploadDialogDismiss();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(),(error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : getString(R.string.publish_comment_failure));
                finish();
            }
        });
    }

    @Override
    public void onUploadResponse(final String response) {
        // An empty response counts as failure: a toast is shown but the activity stays open with
        // its content intact.
        uploadDialogDismiss();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSoftInput( getApplicationContext(),getEnterEditTextView());
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.cancel();
                }
                if(TextUtils.isEmpty(response)){
                    ToastUtil.showToast(getApplicationContext(),getString(R.string.publish_comment_failure));
                }
                else {
                    // On success it broadcasts the response, returns result code 1 with
                    // CREATE_RESPONSE, posts OrderStatusEvent(4, ""), clears the subclass views
                    // and finishes, in that order.
                    EventBus.getDefault().post(new PictureListEvent(response,10000));
                    Intent intent = new Intent();
                    // A subclass may parse the response into a Parcelable; with the default null
                    // the raw string is put in CREATE_RESPONSE instead.
                    Parcelable extraResponse = getExtraResponse(response);
                    if(extraResponse != null){
                        intent.putExtra("CREATE_RESPONSE", extraResponse);
                    }
                    else{
                        intent.putExtra("CREATE_RESPONSE", response);
                    }
                    setResult(1, intent);
                    EventBus.getDefault().post(new OrderStatusEvent(4, ""));
                    clearViewsContent();
                    finish();
                }
            }
        });
    }

    /**
     * Appends one picture on the main thread, then keeps the trailing add-placeholder (id -1) in
     * step. With the default limit of 9, the placeholder is removed once getDataSize() exceeds 9.
     * Otherwise one is appended whenever the strip has data but no placeholder.
     */
    private void addThumbModel(final ThumbModel thumbModel){
        if(getPictureHorizontalView() != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPictureHorizontalView().addDataWithNotify(thumbModel);
                    PictureHorizontalView pictureHorizontalView = getPictureHorizontalView();
                    if(pictureHorizontalView.getDataSize() > getUploadPictureLimit() && pictureHorizontalView.hasAddModel()){
                        pictureHorizontalView.cleanAddModel();
                    }
                    else if(pictureHorizontalView.getDataSize() > 0 && !pictureHorizontalView.hasAddModel()){
                        ThumbModel thumbModel = new ThumbModel();
                        thumbModel.setId(-1);//这是一个标识值
                        pictureHorizontalView.addDataWithNotify(thumbModel);
                    }
                }
            });
        }
    }

    /**
     * Unlike addThumbModel this replaces the whole strip: remote images first, then the given
     * ones, with the limit passed so the strip can size itself.
     */
    public void addThumbModels(final List<ThumbModel> thumbModels){
        if(getPictureHorizontalView() != null){
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    List<ThumbModel> thumbModelList = new ArrayList<>();
                    if(getRemoteImages() != null && getRemoteImages().size() > 0){
                        thumbModelList.addAll(getRemoteImages());
                    }
                    thumbModelList.addAll(thumbModels);
                    getPictureHorizontalView().setDataWithNotify(thumbModelList,getUploadPictureLimit());
                }
            });
        }
    }

    /**
     * 插入@用户名
     *
     * @param nick 用户名
     */
    public void insertAtUserName(String nick) {
        // When the character before the cursor is '@' it is deleted first, and the selection is
        // re-read so the insert lands where the '@' was. For example, "hi @" with the cursor at 4
        // becomes "hi " with the cursor at 3; since 3 equals the length, "@bob " is appended,
        // giving "hi @bob ". A null edit text makes the call do nothing.
        EditText enterEditText = getInsertAtUserNameEditText();
        if (enterEditText != null) {
            Editable editable = enterEditText.getEditableText();
            int start = enterEditText.getSelectionStart();
            if (start > 0 && editable.charAt(start - 1) == '@') {
                editable.delete(start - 1, start);
                start = enterEditText.getSelectionStart();
            }
            if (!TextUtils.isEmpty(nick)) {
                nick = "@" + nick + " ";
                if (start >= 0 && start < editable.length()) {
                    editable.insert(start, nick);
                } else {
                    editable.append(nick);
                }
            }
        }
    }

    /**
     * Hook for subclasses that want a typed result in CREATE_RESPONSE; the null default sends the
     * raw string.
     */
    public Parcelable getExtraResponse(String response){
        return null;
    }

    /**
     * When the first model has type 1 it is treated as a video and only that first model goes to
     * the video view, if the screen has one. Otherwise the event's list, even null or empty,
     * replaces the strip. This path calls getPictureHorizontalView without a null check, so
     * screens receiving it need a strip.
     */
    public void onEventMainThread(PictureListEvent event) {
        if (event != null) {
            if (event.thumbModels != null && event.thumbModels.size() > 0 && event.thumbModels.get(0).getType() == 1) {
                if (getVideoView() != null) {
                    getVideoView().setVideo(true,ThumbModelStore.toVideo(event.thumbModels.get(0)));
                }
            } else {
                getPictureHorizontalView().setDataWithNotify(event.thumbModels, getUploadPictureLimit());
            }
        }
    }

    /**
     * Answers a refresh request by posting the strip's photo data, and only when the strip holds
     * at least one item.
     */
    public void onEventMainThread(PictureRefreshEvent event) {
        if (getPictureHorizontalView().getDataSize() > 0) {
            EventBus.getDefault().post(new PhotoDataEvent(getPictureHorizontalView().getPhotoData()));
        }
    }

    /**
     * Left click finishes the screen, and right click hides the keyboard and then submits through
     * create, subject to the click debounce.
     */
    private LRTTitleView.LRTTitleListenerAdapter mTitleListener = new LRTTitleView.LRTTitleListenerAdapter() {
        @Override
        public void onTitleClick() {
            super.onTitleClick();
        }

        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            AppUtils.hideSoftInput(getApplicationContext(), getEnterEditTextView());
            long tip = System.currentTimeMillis();
            // A rejected click leaves mLastClickTime unchanged, so the window is measured from the
            // last accepted click.
            if (tip - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                mLastClickTime = tip;
                create();
            }
        }
    };

    /**
     * Default picture limit, used as the gallery maxSize, the picker's pic_total extra and the
     * strip's size limit.
     */
    public int getUploadPictureLimit(){
        return 9;
    }
    //照相
    public void startPhotoActivity() {
        // Named by the current time in milliseconds, inside Pictures/ralvador/ on public external
        // storage. The mkdirs result is not checked.
        String timeStamp = Long.toString(System.currentTimeMillis()) + ".jpg";
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        dir += "/ralvador/";
        mFileName = dir + timeStamp;
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The camera writes to mFileName, and the result comes back through onActivityResult with
        // RESULT_CODE_PHOTO.
        PermissionHelper.takePhoto(mFileName,this, RESULT_CODE_PHOTO);
    }
    //选择图片
    public void startPickActivity() {
        // When the galley_is_close preference is true, the system picker is used and returns one
        // image through RESULT_CODE_PICK_PIC. Otherwise the multi-image gallery opens with the
        // earlier selection pre-checked.
        if (PreferenceUtils.getBoolean("galley_is_close", false)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.putExtra("pic_total",getUploadPictureLimit());
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
            startActivityForResult(intent, RESULT_CODE_PICK_PIC);
        } else {
            cn.finalteam.rxgalleryfinal.RxGalleryFinal gallery = cn.finalteam.rxgalleryfinal.RxGalleryFinal.with(getActivity())
                    .image()
                    .multiple();
            if(!CoreUtils.isEmpty(mSelectPicList)){
                gallery.selected(mSelectPicList);
            }
            gallery.maxSize(getUploadPictureLimit())
                    .imageLoader(ImageLoaderType.FRESCO)
                    .subscribe(new cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable<cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent>() {
                        @Override
                        protected void onEvent(cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent res) throws Exception {
                            // The gallery result replaces the kept selection, and onPictureResult
                            // then replaces the strip contents through addThumbModels.
                            mSelectPicList = res.getResult();
                            onPictureResult(mSelectPicList);
                        }
                    }).openGallery();
        }
    }

    public void removeSelectPic(ThumbModel thumbModel){
        // Matches on the getId() value that onPictureResult stored as bucketId. Only the first match
        // is removed, and bucket ids of 0 or less are ignored.
        if(thumbModel != null && thumbModel.bucketId > 0 && !CoreUtils.isEmpty(mSelectPicList)){
            for(MediaBean mediaBean : mSelectPicList){
                if(mediaBean != null && mediaBean.getId() == thumbModel.bucketId){
                    // Removing inside the for-each is directly followed by break, so the iterator
                    // is not advanced after the list changes.
                    mSelectPicList.remove(mediaBean);
                    break;
                }
            }
        }
    }

    public void addSelectPics(List<MediaBean> selectPics){
        // Null or empty input is ignored, the list is created lazily, and items are appended
        // without checking for duplicates.
        if(!CoreUtils.isEmpty(selectPics)){
            if(mSelectPicList == null){
                mSelectPicList = new ArrayList<>();
            }
            mSelectPicList.addAll(selectPics);
        }
    }

    public void onPictureResult(List<MediaBean> result){
        // A null or empty result leaves the strip unchanged, and null beans are skipped.
        if(!CoreUtils.isEmpty(result)){
            List<ThumbModel> thumbModelList = new ArrayList<>();
            for(MediaBean mediaBean : result){
                if(mediaBean != null){
                    Logger.log(TAG,"image bean is " + mediaBean.toString());
                    ThumbModel thumbModel = new ThumbModel();
                    thumbModel.setPath(mediaBean.getOriginalPath());
                    // The long getId() value is narrowed to int for the bucket id.
                    thumbModel.setBucketId((int) mediaBean.getId());
                    thumbModelList.add(thumbModel);
                }
            }
            addThumbModels(thumbModelList);
        }
    }

    /**
     * Any visible dialog is cancelled first, so at most one progress dialog is on screen; its
     * cancel button uses onClickListener.
     */
    public void showDialog() {
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.cancel();
        }
        uploadProgressDialog = new UploadProgressDialog(context);
        uploadProgressDialog.setClickListener(onClickListener);
        uploadProgressDialog.setProgress(0);
        uploadProgressDialog.setTitle(getString(R.string.sending_thread));
        uploadProgressDialog.setTitle(getResources().getString(R.string.sending));
        uploadProgressDialog.show();
    }

    public void uploadDialogDismiss() {
        // Cancels a delayed show still pending, so a dialog cannot appear after the upload has
        // already ended.
        mHandler.removeCallbacks(mDialogShowRunnable);
        if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
            uploadProgressDialog.dismiss();
        }
    }

    /**
     * Clears mDialogShowRunnable before acting so finish and later dismisses see no pending show,
     * and it shows nothing if the activity is finishing.
     */
    private class DialogShowRunnable implements Runnable {
        @Override
        public void run() {
            mDialogShowRunnable = null;
            if (!isFinishing()) {
                uploadDialogDismiss();
                showDialog();
            }
        }
    }

    public void startAtActivity() {
        // The friend picker's reply is handled by the resultCode 291 branch of onActivityResult,
        // not by matching RESULT_CODE_AT.
        startActivityForResult(new Intent(context, FriendsChooseActivity.class), RESULT_CODE_AT);
    }
    
    public void startBattleActivity() {
        BattleArrayMasterEditActivity.startForResult(this, true, RESULT_CODE_BATTLE);
    }

    /**
     * Cancel button of the upload dialog: it asks the presenter to cancel, if there is one, and
     * dismisses the dialog between the click instrumentation enter and exit hooks.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (mPresenter != null) {
                mPresenter.cancel();
            }
            uploadProgressDialog.dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };
    /**
     * Tools-view callbacks: sliding toggles the swipe-out gesture, the edit text comes from the
     * subclass, and getExpressiongTotal always returns true.
     */
    private EnterControlView.EnterToolsViewListener mEnterToolsViewListener = new EnterControlView.EnterToolsViewListener() {

        @Override
        public void onSlide(boolean slideEnable) {
            setSlideOutEnable(slideEnable);
        }

        @Override
        public EditText getEnterEditTextView() {
            return AbsCreateActivity.this.getEnterEditTextView();
        }

        @Override
        public boolean getExpressiongTotal() {
            return true;
        }
    };

    /**
     * Gate for create; when it returns false nothing is submitted.
     */
    public abstract boolean isCreateReady();
    /** The upload's "type" field; screens that send none keep this null. */
    public String getType() {
        return null;
    }

    /** Pictures already on the server (an edited post); null for a new one. */
    public List<ThumbModel> getRemoteImages() {
        return null;
    }
    /**
     * Called once in onCreate before setupView, and the returned presenter is kept for submit and
     * cancel.
     */
    public abstract K getPresenter();
    /**
     * Called after a successful upload, just before finish.
     */
    public abstract void clearViewsContent();
    public abstract void setupView();
    public abstract EnterControlView getEnterToolsView();
    public abstract EditText getEnterEditTextView();
    /**
     * Target for @-name insertion; returning null makes insertAtUserName a no-op.
     */
    public abstract EditText getInsertAtUserNameEditText();
    /** Screens without a video part keep this null. */
    public CommentVideoView getVideoView() {
        return null;
    }
    /**
     * addThumbModel and addThumbModels tolerate null, but both onEventMainThread handlers call
     * this without checking.
     */
    public abstract PictureHorizontalView getPictureHorizontalView();

    /**
     * Returning an empty string from an override suppresses the not-ready toast.
     */
    public String getNotReadyToast(){
        return getResources().getString(R.string.uncomment_nocontent);
    }

}
