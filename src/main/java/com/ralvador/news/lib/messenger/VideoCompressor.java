package com.ralvador.news.lib.messenger;

import java.io.File;

/**
 * The retry after Compressor failed: on a worker thread the original video is checked (it must be
 * a readable, non-empty file) and handed on as it is, so the upload goes on with the untouched
 * file; a missing file reports compressError. setCancel(true) before the check reports
 * compressCanceled instead.
 */
public class VideoCompressor {
    private String mPath;
    private CompressListener mListener;
    private volatile boolean mCancel;

    public VideoCompressor prepare(String path, CompressListener listener, long duration) {
        mPath = path;
        mListener = listener;
        return this;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, "video-compressor-retry").start();
    }

    private void check() {
        if (mListener == null) return;
        mListener.compressStart();
        if (mCancel) {
            mListener.compressCanceled();
            return;
        }
        File file = mPath == null ? null : new File(mPath);
        if (file == null || !file.canRead() || file.length() <= 0) {
            mListener.compressError("video not readable: " + mPath);
            return;
        }
        mListener.compressProgress(file.length(), file.length());
        mListener.compressSuccess(file.getAbsolutePath());
    }
}
