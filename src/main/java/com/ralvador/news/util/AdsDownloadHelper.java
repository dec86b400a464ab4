package com.ralvador.news.util;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvador.core.AppContextHolder;
import com.ralvador.news.model.PluginDownloadModel;
import com.ralvador.news.model.PluginModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (a splash picture, a voice clip) to a path on this device, off the main thread.
 */
public class AdsDownloadHelper {
    private static final AdsDownloadHelper INSTANCE = new AdsDownloadHelper();
    private final OkHttpClient mClient = new OkHttpClient();

    public static AdsDownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Told how a download went; onDownloadStart sees the answer first and may refuse it.
     */
    public abstract static class DownloadCallback {
        public boolean onDownloadStart(Call call, Response response) {
            return true;
        }

        public abstract void onDownloadSuccess(Call call, Response response);

        public abstract void onDownloadFailed(Call call, Exception e);
    }

    /** Downloads a file (an app) through the system download manager, with its notification. */
    public static void startDownload(android.content.Context context, String url) {
        DownloadManager2.download(context, url);
    }

    /** A game's app (id: the game's) downloaded like any other app, through the system download manager. */
    public static void download(android.content.Context context, String url, String id) {
        startDownload(context, url);
    }

    public void downloadUrl(String url, String destPath, DownloadCallback callback) {
        download(new Request.Builder().url(url).build(), destPath, callback);
    }

    /**
     * Writes the answer's body to destPath; an answer other than 2xx, or one that onDownloadStart
     * refuses, writes nothing.
     */
    public void download(Request request, final String destPath, final DownloadCallback callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadFailed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callback.onDownloadFailed(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    if (!callback.onDownloadStart(call, response)) {
                        return;
                    }
                    File dest = new File(destPath);
                    File parent = dest.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(dest)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    callback.onDownloadSuccess(call, response);
                } catch (IOException e) {
                    callback.onDownloadFailed(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The plugin download kept under this file name, or null. */
    public static PluginDownloadModel getPluginDownload(String fileName) {
        return read("plugin_download_" + fileName, PluginDownloadModel.class);
    }

    /** The plugin whose download is this file, or null. */
    public static PluginModel getPlugin(String fileName) {
        return read("plugin_" + fileName, PluginModel.class);
    }

    private static <T> T read(String key, Class<T> type) {
        String json = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).getString(key, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
