/*
 * Renders an article as a shareable picture and lets the user either save it as a PNG under the
 * public Pictures folder or hand it to ShareHelper. onCreate reads the parcelable "model" extra.
 * When that extra carries share image info, onCreate picks an inner content view by type and nests
 * it in the outer picture view. The save and share buttons both go through the storage permission
 * request before touching files. Saving draws the view straight into a new file. Sharing waits,
 * draws the view, writes a temporary picture on a worker thread and passes its path on. Lifecycle
 * overrides wrap their super calls with tracing hooks.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.ShareEntity;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.ProgressDialogManager;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.UserHelper;
import com.ralvador.news.view.BaseArticleToPicView;
import com.ralvador.news.view.BaseSharePicContentView;
import com.ralvador.news.view.BattleShareToPicView;
import com.ralvador.news.view.NormalArticleToPicView;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.kit.BitmapUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ShareArticleActivity extends Activity implements View.OnClickListener{

    /**
     * Parcelable article read from the "model" extra. When it is null, no picture content is set
     * up and the button clicks skip analytics tracking.
     */
    private NewsDescModel mNewsModel;
    /**
     * Rebuilt on every save: first the Pictures/ralvador directory path, then the millisecond file
     * name appended to it. Only saveImage writes it.
     */
    private String saveFilePath;
    BaseArticleToPicView baseArticleToPicView;
    /**
     * Shown when sharing starts and dismissed from the worker thread in shareImage once the file
     * write succeeds or fails.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The configuration is reset to defaults before the layout is inflated, so the views are
        // laid out without the user's font scale and other custom settings. The layout must be set
        // after this step.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        setContentView(R.layout.share_article_pic_view);
        final RelativeLayout shareRelativeLayout = (RelativeLayout) findViewById(R.id.share_pic_all);
        final View saveBtn = findViewById(R.id.saveBtn);
        final View shareBtn = findViewById(R.id.shareBtn);
        baseArticleToPicView = (BaseArticleToPicView) findViewById(R.id.base_article_to_pic_view);
        shareRelativeLayout.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        mNewsModel = getIntent().getParcelableExtra("model");
        // The window is only stretched and given the themed background when there is picture data.
        // Otherwise the activity keeps its default window.
        if (mNewsModel != null && mNewsModel.share_image_info != null) {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            getWindow().setBackgroundDrawableResource(R.drawable.shape_battle_bg);
            int type = mNewsModel.share_image_info.getType();
            setupSharePicView(type);
        }
        // Touches outside the window also close the activity.
        setFinishOnTouchOutside(true);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Gives the model to the outer picture view and adds the matching inner view for type 1 or 2.
     * Any other type leaves the outer view with no inner content.
     */
    private void setupSharePicView(int type) {
        baseArticleToPicView.setData(mNewsModel);
        BaseSharePicContentView contentView = null;
        if (type == 1) {
            contentView = new NormalArticleToPicView(this);
        } else if (type == 2) {
            contentView = new BattleShareToPicView(this);
        }

        if (contentView != null) {
            contentView.setData(mNewsModel);
            baseArticleToPicView.addSubContentView(contentView);
        }

        // A tap anywhere on the picture closes the activity, the same as a tap on the background.
        baseArticleToPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // A background tap closes the activity. Save and share both pass through the storage
        // permission request before any file work.
        if (view.getId() == R.id.share_pic_all) {
            finish();
        } else if (view.getId() == R.id.saveBtn) {
            if (mNewsModel != null) {
                // Analytics events record the article id with the action "save" or "share". The id
                // is only read when the model is present.
                UserHelper.AnalyticsTracker.trackEvent("", "article_pic", String.valueOf(mNewsModel.id), "save");
            }
            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean flag) {
                    saveImage();
                }
            });
        } else if (view.getId() == R.id.shareBtn) {
            if (mNewsModel != null) {
                UserHelper.AnalyticsTracker.trackEvent("", "article_pic", String.valueOf(mNewsModel.id), "share");
            }
            // The dialog goes up before the permission prompt, so it covers the whole wait,
            // including the 1500 ms delay in shareImage.
            ProgressDialogManager.getInstance().show(mProgressDialog);

            PermissionHelper.requestStoragePermission(this, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean flag) {
                    shareImage();
                }
            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 分享图片时保存到本地
     */
    private void shareImage() {
        // Runs 1500 ms later on a handler bound to the calling thread's looper. The view is
        // captured there, and only the file write moves to a new thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.share_article_pic);
                final Bitmap bitmap = BitmapUtil.getViewBitmap(view);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // An empty path means nothing was saved, so the user gets the not-ready
                        // toast instead of a share sheet.
                        String tempPicFilePath = BitmapUtil.saveSharePicture(ShareArticleActivity.this, bitmap, null);
                        if (!TextUtils.isEmpty(tempPicFilePath)) {
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.imageFilePath = tempPicFilePath;
                            shareEntity.shareTitle = getString(R.string.share_article_pic);
                            ShareHelper.share(ShareArticleActivity.this, shareEntity);
                            // The dialog is dismissed in both branches, so a failed save does not
                            // leave it on screen.
                            ProgressDialogManager.getInstance().dismiss(mProgressDialog);
                        } else {
                            String notReadyMsg = getString(R.string.pic_not_ready_to_save);
                            ToastUtil.showToast(AppContextHolder.getContext(), notReadyMsg, false);
                            ProgressDialogManager.getInstance().dismiss(mProgressDialog);
                        }
                    }
                }.start();

            }
        }, 1500);

    }

    private void saveImage() {
        // Posted to run after the current message with no delay, unlike shareImage.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.share_article_pic);
                Bitmap bitmap = BitmapUtil.getViewBitmap(view);

                // A null bitmap means the view could not be drawn, so nothing is written.
                if (bitmap == null) {
                    String notReadyMsg = getString(R.string.pic_not_ready_to_save);
                    ToastUtil.showToast(AppContextHolder.getContext(), notReadyMsg, false);
                    return;
                }

                // Files go into a "ralvador" folder under the public Pictures directory, which is
                // created on first use.
                saveFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ralvador/";
                File appDir = new File(saveFilePath);
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }

                // The file name is the current time in milliseconds, e.g. "<millis>.png", so
                // repeated saves do not overwrite each other.
                saveFilePath += System.currentTimeMillis() + ".png";
                String errorMsg = getString(R.string.save_pic_error);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(saveFilePath);//后续关闭fos

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(AppContextHolder.getContext(), errorMsg, false);
                    return;
                }

                // PNG is lossless, so the quality value 100 has no effect. compress returns false
                // when the bitmap could not be written, which leads to the error toast below.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                try {
                    fos.flush();
                    // The path toast and media scan are issued only after the pixels are written.
                    if (compressed) {
                        String savePicToMsg = getString(R.string.savepic_to);
                        String msg = savePicToMsg + saveFilePath;
                        ToastUtil.showToast(AppContextHolder.getContext(), msg, false);
                        MediaScannerConnection.scanFile(AppContextHolder.getContext(), new String[]{saveFilePath}, null, null);
                    } else {
                        ToastUtil.showToast(AppContextHolder.getContext(), errorMsg, false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(AppContextHolder.getContext(), errorMsg, false);
                } finally {
                    try {
                        // fos is non-null here because a failed open returns before this point.
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events report to the tracing agent before the default handling runs.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
    
	public NBSTraceUnit _nbs_trace;

}
