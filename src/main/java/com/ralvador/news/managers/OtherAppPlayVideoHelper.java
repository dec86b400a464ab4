/*
 * Sends video playback to external player apps or the browser, and gets their installers.
 * requestOtherAppPlayVideo matches the scheme to one of four player packages: if that package is
 * installed it opens the scheme with a VIEW intent, otherwise a confirm dialog offers to download
 * it. On confirm, loadApk looks through the download ids kept in preferences for an earlier
 * download of the same URL. It then shows progress, installs the finished file, or starts a new
 * download through AppUtils.downloadApk.
 */
package com.ralvador.news.managers;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralvador.news.R;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.Trace;
import com.ralvador.core.prompt.NewConfirmDialog;

import java.io.File;
import java.util.List;

public final class OtherAppPlayVideoHelper {
    /**
     * Package names checked with AppUtils.isInstalled before handing a scheme to that app.
     */
    public static final String PACKAGE_NAME_LETV = "com.letv.android.client";
    public static final String PACKAGE_NAME_YOUKU = "com.youku.phone";
    public static final String PACKAGE_NAME_PPLIVE = "com.pplive.androidphone";
    public static final String PACKAGE_NAME_TENCENT = "com.tencent.qqlive";

    public static final String TAG = "OtherAppPlayVideoHelper";

    /**
     * scheme url
     */
    public static void requestOtherAppPlayVideo(Context context ,String scheme,String downloadUrl) {
        // Empty schemes are logged and ignored.
        if(TextUtils.isEmpty(scheme)){
            Trace.e(TAG, "other app play video error,scheme is null");
            return;
        }
        // Substring checks run in this order and the first match wins, so a scheme containing both
        // "youku" and "pptv" goes to the Youku branch.
        if(scheme.contains("letvclient")){//乐视
            if (!AppUtils.isInstalled(context, PACKAGE_NAME_LETV)) {
                showDialog(context,context.getString(R.string.load_apk_prompt_letv),downloadUrl);
            } else {
                context.startActivity(getIntent(scheme));
            }
        }else if(scheme.contains("youku")){//优酷
            if (!AppUtils.isInstalled(context, PACKAGE_NAME_YOUKU)) {
                showDialog(context,context.getString(R.string.load_apk_prompt_youku),downloadUrl);
            } else {
                context.startActivity(getIntent(scheme));
            }
        }else if(scheme.contains("pptv")){//pptv
            if (!AppUtils.isInstalled(context, PACKAGE_NAME_PPLIVE)) {
                showDialog(context,context.getString(R.string.load_apk_prompt_pptv),downloadUrl);
            } else {
                context.startActivity(getIntent(scheme));
            }
        }else if(scheme.contains("tenvideo2")){//腾讯视频
            if (!AppUtils.isInstalled(context, PACKAGE_NAME_TENCENT)) {
                showDialog(context,context.getString(R.string.load_apk_prompt_tencent),downloadUrl);
            } else {
                context.startActivity(getIntent(scheme));
            }
        }else{
            Trace.e(TAG, "other app play video error,scheme is unsupported");
        }

    }

    /**
     * Confirm starts loadApk only when a download URL was given; cancel does nothing.
     */
    private static void showDialog(final Context context, String info, final String url){
        NewConfirmDialog dialog = new NewConfirmDialog(context, new NewConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                if(!TextUtils.isEmpty(url)){
                    OtherAppPlayVideoHelper.loadApk(context,url);
                }
            }

            @Override
            public void onCancel(View view) {
            }
        });
        dialog.show();
        dialog.setContentAndPadding(info);
        dialog.setCancel(context.getString(R.string.cancel));
        dialog.setConfirm(context.getString(R.string.confirm));
    }

    /**
     * Builds a bare VIEW intent for the URL with no flags, so the caller's context must be able to
     * start activities as is.
     */
    public static Intent getIntent(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);
        return intent;
    }

    /**
     * Adds a new-task flag so any context can open the URL in whatever app handles it.
     */
    public static void requestBrowserPlayVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Reuses an earlier download of originUrl when one is found in the stored ids, and otherwise
     * starts a fresh download. isHandled ends true only for a running download (toast) or a
     * finished file that still exists (install intent).
     */
    public static void loadApk(Context context,String originUrl){
        List<Long> ids= AppSharePreferences.getDownloadIds(context);
        boolean isHandled=false;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // With no stored ids or no DownloadManager, the loop is skipped and a new download starts.
        if(ids!=null && downloadManager!=null){
            for(int i=0;i< ids.size();i++){
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(ids.get(i));
                Cursor c = downloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    String url = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
                    // Records are matched by exact URI string; the first match ends the loop, so
                    // later ids are not checked.
                    if(originUrl.equals(url)){
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        switch (status) {
                            // Pending, paused and failed downloads leave isHandled false, so a new
                            // download is started below.
                            case DownloadManager.STATUS_PENDING:
                            case DownloadManager.STATUS_PAUSED:
                            case DownloadManager.STATUS_FAILED:
                                isHandled=false;
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                AppUtils.showToast(context, context.getString(R.string.plugin_download_prompt));
                                isHandled=true;
                                break;
                            // A finished download is installed from its local file; with no local
                            // URI a new download starts.
                            case DownloadManager.STATUS_SUCCESSFUL: {
                                String local_uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                if (TextUtils.isEmpty(local_uri)) {
                                    isHandled=false;
                                } else {
                                    File file = new File(local_uri.replace("file://", ""));
                                    if (file.exists()) {
                                        Uri uri = Uri.parse(local_uri);
                                        isHandled=true;
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setType("application/vnd.android.package-archive");
                                        intent.setData(uri);
                                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                        context.startActivity(intent);
                                    } else {
                                        isHandled=false;
                                        // The stale id is dropped from preferences so it is not
                                        // matched again, and a new download follows.
                                        AppSharePreferences.deleteDownloadId(context,ids.get(i));
                                    }
                                }
                                break;
                            }
                            default:
                                break;
                        }
                        c.close();
                        // The cursor is closed before leaving the loop, since the matching record
                        // ends the search.
                        break;
                    }
                    c.close();
                } else if (c != null) {
                    c.close();
                }
            }
        }

        // Every path that neither showed progress nor launched an install falls through to a new
        // download.
        if (!isHandled) {
            AppUtils.downloadApk(context,originUrl);
        }
    }

}
