// Stand-in for the ZXing Android client's capture callback: the screen that hosts the scanner.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface CaptureCallback {
    /** A code was read from the preview (barcode: the frame it was read from, may be null). */
    void handleDecode(Result result, Bitmap barcode);

    /** Redraws the viewfinder over the preview once decoding (re)starts. */
    void drawViewfinder();

    /** The handler that receives the decode results. */
    Handler getHandler();
}
