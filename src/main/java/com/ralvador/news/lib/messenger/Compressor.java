/*
 * prepare must run before start, since compress reads the context, path and listener it stores.
 * start launches a named worker thread that runs compress; cancel only raises a volatile flag,
 * which the copy loop checks before each sample. compress selects every audio and video track,
 * copies them sample by sample into an MP4 muxer through one reused buffer and reports progress.
 * Its result is success with the new path, or deletion of the output followed by an error or
 * cancel callback.
 */
package com.ralvador.news.lib.messenger;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.ralvador.news.util.CacheUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * First try at preparing a picked video for upload: its audio and video tracks are written into a
 * fresh MP4 in the cache folder (container rewritten, samples kept), on a worker thread. The listener
 * hears compressStart, compressProgress(current, max) in microseconds of the video, then
 * compressSuccess with the new file, compressError with the reason, or compressCanceled after cancel.
 */
public class Compressor {
    private Context mContext;
    private String mPath;
    private CompressListener mListener;
    /**
     * volatile so that the worker thread sees a cancel() made from another thread.
     */
    private volatile boolean mCanceled;
    /**
     * cancel() does not interrupt this thread; it leaves the loop only at the next flag check.
     */
    private Thread mThread;

    public Compressor prepare(Context context, String path, CompressListener listener) {
        // The application context is kept so that the worker does not hold on to the caller's own
        // context.
        mContext = context.getApplicationContext();
        mPath = path;
        mListener = listener;
        return this;
    }

    public Compressor start() {
        // Reset here, so a Compressor canceled earlier can be started again.
        mCanceled = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                compress();
            }
        }, "video-compressor");
        mThread.start();
        return this;
    }

    public void cancel() {
        mCanceled = true;
    }

    private void compress() {
        if (mListener != null) mListener.compressStart();
        // The name carries the current time in milliseconds.
        File out = new File(CacheUtils.getCacheDir(mContext), "compress_" + System.currentTimeMillis() + ".mp4");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(mPath);
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int count = extractor.getTrackCount();
            // Maps each extractor track index to its muxer track index; -1 marks a track whose
            // MIME is neither video nor audio, or is missing, and whose samples are skipped.
            int[] map = new int[count];
            // Longest declared duration of the selected tracks, in microseconds; it stays 0 if
            // none declares one, and then no progress is reported.
            long duration = 0;
            // A 1 MiB floor, raised to the largest declared max input size; tracks declaring
            // 500000 and 2000000 give a 2000000-byte buffer.
            int maxInput = 1024 * 1024;
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                map[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    map[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        maxInput = Math.max(maxInput, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            // Every addTrack happens above, before start, as MediaMuxer requires.
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(maxInput);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!mCanceled) {
                // A negative size means the extractor has no samples left, which ends the copy
                // normally.
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) break;
                int track = extractor.getSampleTrackIndex();
                // The data always starts at offset 0; the extractor's sync flag becomes the codec
                // key-frame flag so that the muxer marks key frames.
                info.set(0, size, extractor.getSampleTime(), (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                if (track >= 0 && map[track] >= 0) {
                    muxer.writeSampleData(map[track], buffer, info);
                }
                if (mListener != null && duration > 0) {
                    // Clamped because a sample time can pass the declared duration; a sample at
                    // 10,020,000 µs in a 10,000,000 µs video reports 10,000,000 of 10,000,000.
                    mListener.compressProgress(Math.min(info.presentationTimeUs, duration), duration);
                }
                // Advances only after the sample has been written, since the next readSampleData
                // overwrites the shared buffer.
                extractor.advance();
            }
            // Also reached after a cancel mid-loop; the finished file is then deleted below.
            muxer.stop();
        } catch (Exception e) {
            // Any exception deletes the partial file; the error callback is used only when no
            // cancel was asked for, otherwise compressCanceled.
            out.delete();
            if (mListener != null && !mCanceled) mListener.compressError(String.valueOf(e.getMessage()));
            else if (mListener != null) mListener.compressCanceled();
            return;
        } finally {
            // The finally block runs on the early return as well, so the extractor and muxer are
            // released on every path.
            extractor.release();
            if (muxer != null) {
                try {
                    // A failure while releasing is ignored, so it cannot replace the outcome
                    // already chosen.
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        // A cancel seen by the loop, or one made after the last sample, discards the completed
        // output.
        if (mCanceled) {
            out.delete();
            if (mListener != null) mListener.compressCanceled();
        } else if (mListener != null) {
            mListener.compressSuccess(out.getAbsolutePath());
        }
    }
}
