package com.ralvador.ads.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads ad videos (and the splash ad's pictures) ahead of time into the app's cache folder
 * (ads_video/), one file per URL named by the URL's hash, with no extension (the image pipeline
 * would take a picture named .mp4 for a video); a file already there is not fetched again.
 */
public class VideoCacheThread extends Thread {

    private final List<String> mUrls;

    public VideoCacheThread(List<String> urls) {
        super("AdsVideoCache");
        mUrls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
    }

    /** The cache file of a video URL. */
    public static File cacheFile(String url) {
        File dir = new File(AdsUtils.appContext.getCacheDir(), "ads_video");
        return new File(dir, Integer.toHexString(url.hashCode()));
    }

    @Override
    public void run() {
        if (AdsUtils.appContext == null) {
            return;
        }
        for (String url : mUrls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            File file = cacheFile(url);
            if (file.exists()) {
                continue;
            }
            try {
                download(url, file);
            } catch (Exception e) {
                AdsUtils.log("video cache failed: " + url + " " + e);
            }
        }
    }

    private static void download(String url, File file) throws Exception {
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        part.renameTo(file);
    }
}
