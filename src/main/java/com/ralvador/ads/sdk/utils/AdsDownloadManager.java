/*
 * Keeps one process-wide instance that downloads ad apps, one thread per link. toggleDownload
 * starts or stops that thread. The thread streams into a .part file and renames it to the final
 * .apk only when the stream ends. Progress is posted to the main looper for the listeners
 * registered under the same link. Both maps are guarded by the instance lock. Listener lists are
 * copy-on-write, so the main thread iterates a snapshot while listeners are added or removed.
 */
package com.ralvador.ads.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralvador.ads.sdk.AdsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the apps that download ads offer, one download per link, into the app's files
 * (ads_download/). A tap starts the download, a second tap while it runs stops it. Views follow a
 * link's progress: 0–99 while loading, 100 when done, -1 when it failed or was stopped.
 */
public class AdsDownloadManager {

    public interface DownloadProgressListener {
        void onProgress(int progress);
    }

    private static final AdsDownloadManager INSTANCE = new AdsDownloadManager();

    /**
     * Keyed by link. A link's entry is dropped once its last listener is removed.
     */
    private final Map<String, CopyOnWriteArrayList<DownloadProgressListener>> mListeners = new HashMap<>();
    /**
     * Holds the thread of each link still downloading. The entry is gone once that thread ends or
     * a tap stops it.
     */
    private final Map<String, Thread> mRunning = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AdsDownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addProgressListener(String link, DownloadProgressListener listener) {
        if (TextUtils.isEmpty(link) || listener == null) {
            return;
        }
        CopyOnWriteArrayList<DownloadProgressListener> list = mListeners.get(link);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mListeners.put(link, list);
        }
        // A listener added twice is kept once, so it hears each progress value only once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void removeProgressListener(String link, DownloadProgressListener listener) {
        CopyOnWriteArrayList<DownloadProgressListener> list = mListeners.get(link);
        if (list != null && list.remove(listener) && list.isEmpty()) {
            mListeners.remove(link);
        }
    }

    /** The app of this link has been downloaded in full. */
    public boolean isDownloaded(Context context, String link) {
        // Only the renamed final file counts. A partial .part file left by a stopped or failed
        // download does not.
        return !TextUtils.isEmpty(link) && context != null && fileOf(context, link).exists();
    }

    private static File fileOf(Context context, String link) {
        // The name is the link's hashCode in hex, so a hash of 255 gives ff.apk in ads_download.
        return new File(new File(context.getFilesDir(), "ads_download"), Integer.toHexString(link.hashCode()) + ".apk");
    }

    public synchronized void toggleDownload(Context context, final String link) {
        if (TextUtils.isEmpty(link) || context == null) {
            return;
        }
        // Removing the entry before interrupting means the stopped thread finds no entry of its
        // own when it ends. It still posts its result, which is -1 if the stop was seen.
        Thread running = mRunning.remove(link);
        if (running != null) {
            running.interrupt();
            return;
        }
        final File file = fileOf(context, link);
        Thread thread = new Thread("AdsDownload") {
            @Override
            public void run() {
                int result = download(link, file) ? 100 : -1;
                synchronized (AdsDownloadManager.this) {
                    // The identity check keeps a stopped thread that ends late from removing the
                    // entry of a newer download started for the same link.
                    if (mRunning.get(link) == this) {
                        mRunning.remove(link);
                    }
                }
                // Posted outside the lock. The result is 100 only when the rename succeeded, and
                // -1 in every other case.
                post(link, result);
            }
        };
        // Registered before the thread starts, so a second tap arriving at once finds it and stops
        // it. The 0 posted here shows the start before any bytes arrive.
        mRunning.put(link, thread);
        post(link, 0);
        thread.start();
    }

    private boolean download(String link, File file) {
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(link).openConnection();
            // Can be -1 when the server sends no length; progress then stays 0 until the final 100
            // or -1.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // The stop is checked after each chunk is read. It returns false and leaves
                    // the .part file on disk.
                    if (Thread.currentThread().isInterrupted()) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Capped at 99 so that only a finished rename reports 100. With a total of
                    // 2,000,000 bytes and 1,500,000 done, the value is 75.
                    int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                    // Posting only when the percentage changes limits one download to about a
                    // hundred main-thread posts.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(link, percent);
                    }
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            AdsUtils.log("ads download failed: " + link + " " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(final String link, final int progress) {
        // Listeners are always called on the main thread, whichever thread posted the value.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArrayList<DownloadProgressListener> list;
                synchronized (AdsDownloadManager.this) {
                    // Only the lookup is done under the lock. Iterating the copy-on-write list
                    // needs no lock, and a listener removed afterwards may still get this one
                    // value.
                    list = mListeners.get(link);
                }
                if (list != null) {
                    for (DownloadProgressListener listener : list) {
                        listener.onProgress(progress);
                    }
                }
            }
        });
    }
}
