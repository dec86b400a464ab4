/*
 * A call to start posts onStart, then runs one worker thread that compresses the paths in order
 * and posts a progress value after each one, then posts onComplete. Every callback goes through
 * post, which drops it on the main thread once mCanceled is set. mCanceled is the only state the
 * caller's thread, the worker and the main thread share. The listener must be non-null because it
 * is called without a check.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ralvador.news.listener.UploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the pictures of a post small enough to upload, on a worker thread: each picture is scaled
 * down so its longer side is at most MAX_SIDE, turned upright by its EXIF orientation and written
 * into the cache folder (PNG stays PNG, the rest become JPEG); GIFs and pictures that can't be
 * decoded are sent as they are. The listener hears onStart, onProgress (0-100, by pictures done)
 * and onComplete with the files, on the main thread. cancel() stops it and nothing more is heard.
 */
public class PictureCompressor {
    /**
     * The limit applies to the longer side, in pixels.
     */
    private static final int MAX_SIDE = 1920;
    /**
     * Only the JPEG encoder uses this value; PNG is lossless and ignores it.
     */
    private static final int QUALITY = 85;

    private final Context mContext;
    private final UploadListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * This is volatile so the worker and the main thread see a cancel made from another thread.
     */
    private volatile boolean mCanceled;

    public PictureCompressor(Context context, UploadListener listener) {
        // The application context is kept so that the worker thread does not hold on to a screen.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    public void start(final List<String> paths) {
        // The flag is reset so that the same instance can run again after a cancel.
        mCanceled = false;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                int size = paths.size();
                // A cancel takes effect before the next picture, not in the middle of one. With an
                // empty list the loop never runs, so there is no division by zero and onComplete
                // gets an empty list.
                for (int i = 0; i < size && !mCanceled; i++) {
                    files.add(compress(paths.get(i), i));
                    // The division is on integers. For example, three paths give 33, 66 and then
                    // 100.
                    final int percent = (i + 1) * 100 / size;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onProgress(percent);
                        }
                    });
                }
                // This is dropped when the run was canceled, so onComplete is only heard with one
                // file for each path.
                post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onComplete(files);
                    }
                });
            }
        }, "picture-compressor").start();
    }

    public void cancel() {
        mCanceled = true;
    }

    private void post(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is checked when the runnable runs, not when it is posted, so a late
                // cancel still suppresses callbacks that are already queued.
                if (!mCanceled) runnable.run();
            }
        });
    }

    /**
     * The bounds-only pass also returns null, by design; callers read options for the result.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private File compress(String path, int index) {
        File source = new File(path);
        String lower = path.toLowerCase();
        // The extension is compared in lower case, so ".GIF" is also sent unchanged.
        if (lower.endsWith(".gif")) return source;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        // The bounds stay unset when the file can't be read or decoded, so the original file is
        // sent.
        if (options.outWidth <= 0 || options.outHeight <= 0) return source;
        int sample = 1;
        // The sample size is halved until the longer side is at most twice MAX_SIDE. For
        // 8000x6000: 8000 > 3840 gives 2, 4000 > 3840 gives 4, and 2000 stops the loop.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE * 2) {
            sample *= 2;
        }
        // New options are created so this pass decodes pixels instead of only bounds.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) return source;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 2000x1500 is scaled by 0.96 to 1920x1440.
        if (longer > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return its input, and recycling that would destroy the
            // result.
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        bitmap = ImageCompressor.rotate(bitmap, ImageCompressor.getOrientation(path));
        boolean png = lower.endsWith(".png");
        File dir = new File(CacheUtils.getCacheDir(mContext), "compress");
        if (!dir.exists()) dir.mkdirs();
        // The index keeps names apart within one run when the clock gives the same milliseconds.
        File out = new File(dir, System.currentTimeMillis() + "_" + index + (png ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, QUALITY, os);
            return out;
        } catch (Exception e) {
            // A partly written output file is removed and the original is sent instead.
            out.delete();
            return source;
        } finally {
            // This runs after the return value is chosen, so the bitmap is freed on both the
            // success path and the failure path.
            bitmap.recycle();
        }
    }
}
