/*
 * Builds the create screens around a rich text editor that the subclass supplies, together with
 * the presenter, the readiness check and the tool views. onCreate takes the presenter before
 * setupView and wires the emoji tools one loop turn later. Each picker starts with its own request
 * code, and onActivityResult dispatches on that code into the editor view. mFileName links
 * startPhotoActivity to the camera's result. mHandler carries the upload callbacks onto the thread
 * that created the screen.
 */
package com.ralvador.news.ui.base.create;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralvador.news.BaseActivity;
import com.ralvador.news.entity.ErrorEntity;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.RichTextEditorView;
import com.ralvador.news.view.TitleView;
import com.renvato.core.R;

import java.io.File;

/**
 * Base of the create screens whose body is a RichTextEditorView (text blocks with pictures between
 * them). The title bar's right button sends through the presenter; a taken or picked picture goes
 * into the editor; a friend picked in the friend chooser is inserted as "@nick "; the upload's
 * outcome closes the screen with the response as result 1.
 */
public abstract class AbsCreateActivityRichText<K extends CreatePresenter2> extends BaseActivity implements CreateViewCallback {

    /**
     * These are distinct request codes for the camera, the picture picker, the line-up editor and
     * the video picker, and onActivityResult dispatches on them.
     */
    public static final int RESULT_CODE_PHOTO = 0x1000;
    public static final int RESULT_CODE_PICK_PIC = 0x1001;
    public static final int RESULT_CODE_BATTLE = 0x1002;
    public static final int RESULT_CODE_PICK_VIDEO = 0x1003;

    private K mPresenter;
    /**
     * The path the camera is asked to save to. startPhotoActivity sets it and the camera result
     * reads it; it stays null until a photo is started.
     */
    private String mFileName;
    /**
     * Time of the last accepted send tap. It starts at 0, so the first tap always passes the
     * one-second guard.
     */
    private long mLastClickTime;
    protected Handler mHandler;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the thread that runs onCreate, so the upload callbacks below can post their
        // UI work to it.
        mHandler = new Handler();
        // The presenter is fetched once and kept, and create() submits through this kept instance.
        mPresenter = getPresenter();

        setupView();

        // Posted rather than called, so the tools view is set up after onCreate returns, with the
        // views that setupView built.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initExpression();
            }
        });

        // Without a title view no send button is wired, and create() runs only when something else
        // calls it.
        if (mTitleView != null) {
            mTitleView.setLeftButton(getString(R.string.cancel));
            mTitleView.setRightButton(getString(R.string.publish_comment));
            mTitleView.setTitleViewListener(new TitleView.BaseTitleViewListener() {
                @Override
                public void onLeftClicked() {
                    finish();
                }

                @Override
                public void onRightClicked() {
                    long now = System.currentTimeMillis();
                    // A second tap within a second of the last accepted one is ignored.
                    if (now - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                        mLastClickTime = now;
                        create();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getRichTextEditorView() != null) {
            AppUtils.hideSoftInput(this, getRichTextEditorView().getCurrentEditText());
        }
    }

    private void initExpression() {
        final EnterControlView tools = getEnterToolsView();
        if (tools != null) {
            tools.setEnterToolsViewListener(new EnterControlView.EnterToolsViewListener() {
                @Override
                public void onSlide(boolean slideEnable) {
                    setSlideOutEnable(slideEnable);
                }

                @Override
                public EditText getEnterEditTextView() {
                    // Emoji picked in the tools go into the same edit text that friend mentions
                    // use.
                    return getInsertAtUserNameEditText();
                }

                @Override
                public boolean getExpressiongTotal() {
                    return true;
                }
            });
            tools.initExpression();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE_PHOTO) {
            // The taken picture exists only when the camera saved it to mFileName.
            if (mFileName != null && new File(mFileName).exists()) {
                ThumbModel thumbModel = new ThumbModel();
                thumbModel.setPath(mFileName);
                addPicture(thumbModel);
            }
        } else if (requestCode == RESULT_CODE_PICK_PIC) {
            // A cancelled pick returns no data or no Uri and leaves the editor unchanged.
            if (data == null) {
                return;
            }
            Uri uri = AppUtils.getUriFromIntent(getApplicationContext(), data);
            if (uri == null) {
                return;
            }
            String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    ThumbModel thumbModel = new ThumbModel();
                    // Column 0 is the image's _ID, kept as the bucket id. Column 1 is its file
                    // path, which addPicture needs to be non-null.
                    thumbModel.setBucketId(cursor.getInt(0));
                    thumbModel.setPath(cursor.getString(1));
                    addPicture(thumbModel);
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (requestCode == RESULT_CODE_BATTLE && data != null && data.hasExtra("path")) {
            // The line-up editor hands back its picture, which goes in like a picked one.
            ThumbModel thumbModel = new ThumbModel();
            thumbModel.setPath(data.getStringExtra("path"));
            addPicture(thumbModel);
        } else if (requestCode == RESULT_CODE_PICK_VIDEO && data != null && getRichTextEditorView() != null) {
            Uri uri = AppUtils.getUriFromIntent(getApplicationContext(), data);
            // A missing Uri gives no cursor, so nothing is inserted. The query asks only for the
            // video's file path.
            Cursor cursor = uri == null ? null : getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    ThumbModel thumbModel = new ThumbModel();
                    thumbModel.setPath(cursor.getString(0));
                    thumbModel.isVideo = true;
                    // The video goes into the editor with a thumbnail made from its file.
                    getRichTextEditorView().insertVideoImage4Cache(thumbModel, AppUtils.getVideoThumbnail(thumbModel.path));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (resultCode == 291) {
            if (data != null && data.hasExtra("friends_choose_data")) {
                String nick = data.getStringExtra("friends_choose_data");
                if (!TextUtils.isEmpty(nick)) {
                    insertAtUserName(nick);
                }
            }
        }
    }

    private void addPicture(ThumbModel thumbModel) {
        // A picture without a path, such as a media row whose path column is empty, is dropped.
        if (thumbModel.path != null && getRichTextEditorView() != null) {
            getRichTextEditorView().insertImage4Cache(thumbModel);
        }
    }

    public void create() {
        // When the subclass reports that the content is not ready, nothing is sent and the
        // not-ready message shows instead, unless that message is empty.
        if (isCreateReady()) {
            mPresenter.submit();
        } else if (!TextUtils.isEmpty(getNotReadyToast())) {
            ToastUtil.showToast(context, getNotReadyToast());
        }
    }

    /**
     * Inserts "@nick " at the cursor of the current edit text, dropping an '@' typed just before it.
     */
    public void insertAtUserName(String nick) {
        EditText enterEditText = getInsertAtUserNameEditText();
        if (enterEditText != null && !TextUtils.isEmpty(nick)) {
            Editable editable = enterEditText.getEditableText();
            int start = enterEditText.getSelectionStart();
            // Example: with "hi @" and the cursor at 4, the '@' at index 3 is deleted and the
            // cursor then reads 3. That equals the length, so "@nick " is appended, giving "hi
            // @nick ".
            if (start > 0 && editable.charAt(start - 1) == '@') {
                editable.delete(start - 1, start);
                start = enterEditText.getSelectionStart();
            }
            nick = "@" + nick + " ";
            // With "hi x" and the cursor at 3, the mention is inserted before "x". A cursor of -1
            // (no selection) or a cursor at the end appends instead.
            if (start >= 0 && start < editable.length()) {
                editable.insert(start, nick);
            } else {
                editable.append(nick);
            }
        }
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadProgress(int progress) {
    }

    @Override
    public void onUploadError(final ErrorEntity error) {
        // Posted through mHandler, so the toast runs on the screen's thread whichever thread
        // reports the error. The server's message is shown when it has one, otherwise the generic
        // failure text.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getApplicationContext(), (error != null && !TextUtils.isEmpty(error.getMessage())) ? error.getMessage() : getString(R.string.publish_comment_failure));
            }
        });
    }

    @Override
    public void onUploadResponse(final String response) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An empty response keeps the screen open with what was written.
                if (TextUtils.isEmpty(response)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.publish_comment_failure));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("CREATE_RESPONSE", response);
                // Result 1, with the response under CREATE_RESPONSE, tells the opening screen what
                // was created. The subclass empties its views before the screen closes.
                setResult(1, intent);
                clearViewsContent();
                finish();
            }
        });
    }

    public void startPhotoActivity() {
        // Each photo gets a new timestamped file in the ralvador directory of the public pictures
        // folder, which is created when missing. Its path is kept in mFileName for the result.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ralvador/";
        mFileName = dir + System.currentTimeMillis() + ".jpg";
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        PermissionHelper.takePhoto(mFileName, this, RESULT_CODE_PHOTO);
    }

    public void startPickActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/PNG");
        startActivityForResult(intent, RESULT_CODE_PICK_PIC);
    }

    /** Opens the line-up editor; its picture comes back into the text. */
    public void startBattleActivity() {
        // The answer is matched by RESULT_CODE_BATTLE and used only when it carries a "path"
        // extra.
        com.ralvador.news.BattleArrayMasterEditActivity.startForResult(this, true, RESULT_CODE_BATTLE);
    }

    /** Picks a video from the gallery; it comes back into the text with its first frame. */
    public void startVideoActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, RESULT_CODE_PICK_VIDEO);
    }

    public String getNotReadyToast() {
        // Default not-ready message. A subclass can override it, and an empty string suppresses
        // the toast in create().
        return getResources().getString(R.string.uncomment_nocontent);
    }

    /**
     * Hooks the subclass provides: the readiness check, the presenter, clearing after success,
     * building the views, the tools view, the edit text used for mentions and emoji, and the
     * editor that receives pictures and videos.
     */
    public abstract boolean isCreateReady();
    public abstract K getPresenter();
    public abstract void clearViewsContent();
    public abstract void setupView();
    public abstract EnterControlView getEnterToolsView();
    public abstract EditText getInsertAtUserNameEditText();
    public abstract RichTextEditorView getRichTextEditorView();
}
