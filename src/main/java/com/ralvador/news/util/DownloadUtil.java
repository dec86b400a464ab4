package com.ralvador.news.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import okhttp3.Call;
import okhttp3.Response;

/** Asks before downloading an app's installer (through the system download manager); fetches a file (a voice clip) to a path. */
public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    /** Told, off the main thread, whether the file was written. */
    public interface OnDownloadListener {
        void onDownloadSuccess(Call call, Response response);

        void onDownloadFailed(Call call, Exception e);
    }

    /** Downloads url to destPath (a voice clip), without notification. */
    public void download(String url, String destPath, final OnDownloadListener listener) {
        AdsDownloadHelper.getInstance().downloadUrl(url, destPath, new AdsDownloadHelper.DownloadCallback() {
            @Override
            public void onDownloadSuccess(Call call, Response response) {
                listener.onDownloadSuccess(call, response);
            }

            @Override
            public void onDownloadFailed(Call call, Exception e) {
                listener.onDownloadFailed(call, e);
            }
        });
    }

    /** Downloads an app's installer through the system download manager. */
    public static void download(Context context, String url) {
        DownloadManager2.download(context, url);
    }

    public static void showDownloadDialog(final Context context, String message, final String url) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager2.download(context, url);
                    }
                })
                .show();
    }
}
