package com.ralvador.news.lib.messenger;

/**
 * Listener that provides callbacks when compression state changes.
 *
 * includes compress finished, progress
 */
public interface CompressListener {

    /**
     * The compress is finished successfully.
     *
     * @param compressedFilePath
     */
    void compressSuccess(String compressedFilePath);

    /**
     * Compression failed due to an error.
     *
     * @param error text with the reason.
     */
    void compressError(String error);

    /**
     * Called with the current progress.
     *
     * @param current
     * @param max
     */
    void compressProgress(long current, long max);

    /**
     * Called when the compression is canceled.
     */
    void compressCanceled();

    /**
     * Called when compression starts.
     */
    void compressStart();
}
