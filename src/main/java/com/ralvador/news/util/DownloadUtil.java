package com.ralvador.news.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Asks before downloading an app's installer; the download runs through the system download manager. */
public class DownloadUtil {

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
