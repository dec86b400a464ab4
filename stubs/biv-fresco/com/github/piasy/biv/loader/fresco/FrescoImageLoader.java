// Stand-in for BigImageViewer's FrescoImageLoader (com.github.piasy:FrescoImageLoader, not served): hands BigImageView each picture as a file,
// the copy in the app's Fresco disk cache or else downloaded (com.ralvador.core.ImageLoader.downloadFile).
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.metadata.ImageInfoExtractor;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs each load on a pooled thread, its Future kept by request id for cancelling.
 */
public final class FrescoImageLoader implements ImageLoader {
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<Integer, Future<?>> mRequests = new ConcurrentHashMap<>();

    private FrescoImageLoader() {
    }

    public static FrescoImageLoader with(Context appContext) {
        return new FrescoImageLoader();
    }

    @Override
    public void loadImage(final int requestId, final Uri uri, final Callback callback) {
        mRequests.put(requestId, mExecutor.submit(() -> {
            callback.onStart();
            File file = com.ralvador.core.ImageLoader.downloadFile(uri);
            callback.onFinish();
            if (file == null) {
                callback.onFail(new IOException("no picture at " + uri));
            } else {
                // Every file is reported as a cache miss; the library reports a disk-cached copy
                // through onCacheHit.
                callback.onCacheMiss(ImageInfoExtractor.getImageType(file), file);
                callback.onSuccess(file);
            }
            mRequests.remove(requestId);
        }));
    }

    @Override
    public void prefetch(final Uri uri) {
        mExecutor.submit(() -> com.ralvador.core.ImageLoader.downloadFile(uri));
    }

    @Override
    public void cancel(int requestId) {
        Future<?> request = mRequests.remove(requestId);
        if (request != null) {
            request.cancel(true);
        }
    }

    @Override
    public void cancelAll() {
        for (Integer requestId : mRequests.keySet()) {
            cancel(requestId);
        }
    }
}
