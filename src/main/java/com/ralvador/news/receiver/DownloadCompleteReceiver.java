/*
 * Reacts to the system download-complete broadcast and routes the finished download down one of
 * two paths. If AppSharePreferences recorded the id as an app download, the stored DownloadModel
 * and id are removed and the local file URI is fetched from DownloadManager. That path may then
 * send a report through AdsUtils before installApk opens the package installer. Otherwise the id
 * is matched against recorded plugin downloads. A finished plugin has its version and downloading
 * flag stored in PreferenceUtils and its path passed to AppService for installation. On either
 * path, an empty local URI ends with a failure toast.
 */
package com.ralvador.news.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.core.service.AppService;
import com.ralvador.news.util.AppSharePreferences;
import com.ralvador.news.R;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.model.PluginDownloadModel;
import com.ralvador.news.model.PluginModel;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.PreferenceUtils;
import com.ralvador.news.util.ToastUtil;

import java.io.File;
import java.util.List;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private final String tag = "DownloadCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // The id is -1 when the broadcast carries no id extra.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            List<Long> ids = AppSharePreferences.getDownloadIds(context);
            // Both lists are read up front, but adsIds is only used when the id is not among the
            // recorded app downloads.
            List<String> adsIds = AppSharePreferences.getPluginDownloadNames(context);

            if (ids != null && ids.contains(downloadId)) {

                // The model must be read before the two deletions below, which remove it and the
                // id from preferences. Because they run before the query, the id is forgotten even
                // if the download turns out to have failed.
                DownloadModel model = AppSharePreferences.getDownloadModel(context, downloadId);

                AppSharePreferences.deleteDownloadModel(context, downloadId);

                AppSharePreferences.deleteDownloadId(context, downloadId);

                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (TextUtils.isEmpty(uri)) {
                                ToastUtil.show(context, context.getResources().getString(R.string.download_fail));
                                return;
                            }

                            if (model != null && !TextUtils.isEmpty(model.filename)) {
                                // Only downloads whose filename lacks the ralvador_news prefix are
                                // reported. is_new_download_click picks between an error-code
                                // report and a feedback model built from the stored pageId and ct.
                                if (!model.filename.startsWith("ralvador_news")) {
                                    if (model.is_new_download_click) {
                                        AdsUtils.reportErrorCode("100008");
                                    } else {
                                        AdsUtils.sendFeedback(new AdsFeedbackModel(model.pageId, model.ct, 100014));
                                    }
                                }
                            }

                            // The cursor is released before installApk launches the installer; the
                            // finally block also closes it.
                            if (cursor != null) {
                                cursor.close();
                            }

                            installApk(context, uri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else {
                // Reached when the id is not a recorded app download. Each recorded plugin
                // filename is looked up, and only an entry whose download id matches and whose
                // type is plugin is handled. Any return inside ends the whole onReceive, not just
                // this entry.
                if (adsIds != null) {
                    for (int i = 0, size = adsIds.size(); i < size; i++) {

                        String filename = adsIds.get(i);

                        PluginDownloadModel pluginDownloadModel = AdsDownloadHelper.getPluginDownload(filename);

                        if (pluginDownloadModel != null && pluginDownloadModel.getDownloadId() == downloadId) {
                            switch (pluginDownloadModel.getType()) {
                                case "plugin":
                                    // The name is removed before querying, so a failed or empty
                                    // result still drops it from the pending list.
                                    AppSharePreferences.deletePluginDownloadName(context, filename);
                                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                                    Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(downloadId));
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                                if (TextUtils.isEmpty(uri)) {
                                                    ToastUtil.show(context, context.getResources().getString(R.string.download_fail));
                                                    return;
                                                }

                                                String pluginName = uri.replace("file:///", "");
                                                pluginName = pluginName.substring(pluginName.lastIndexOf("/") + 1);
                                                PluginModel pluginModel = AdsDownloadHelper.getPlugin(pluginName);
                                                if (pluginModel == null) return;
                                                // Records the plugin's version and clears its
                                                // downloading flag before asking AppService to
                                                // install from the stripped path.
                                                PreferenceUtils.setPluginVersion(context, pluginModel.getPackagename(), pluginModel.getVersion());
                                                PreferenceUtils.setPluginDownloading(context, pluginModel.getPackagename(), false);
                                                AppService.sendInstallPlugin(context, uri.replace("file:///", ""), pluginModel.getPackagename(), true);
                                            } else {
                                                return;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (cursor != null) {
                                                cursor.close();
                                            }
                                        }
                                    } else {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the system package installer for a downloaded APK. It does nothing when filePath is
     * null or no activity can handle the view intent, and it only prints any exception.
     */
    public void installApk(Context context, String filePath) {
        try {
            if(filePath != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if(!TextUtils.isEmpty(filePath) && filePath.startsWith("file")){
                    filePath = filePath.substring(7);
                }
                File file = new File(filePath);
                // From API 24 a raw file URI cannot be handed to another app, so the file is
                // exposed through FileProvider under the com.ralvador.news.provider authority with
                // read permission granted. setFlags followed by addFlags keeps both flags.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri contentUri = FileProvider.getUriForFile(context, "com.ralvador.news.provider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                } else {
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Checks that some activity resolves the intent, so startActivity is never called
                // without a handler.
                List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
                if (resInfoList.size() > 0) {
                    context.startActivity(intent);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
