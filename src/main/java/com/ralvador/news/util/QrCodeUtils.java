/*
 * Turns text into a black-on-white QR code bitmap: zxing encodes the text into a module matrix
 * scaled to the requested size, and each cell is copied into an ARGB pixel array.
 */
package com.ralvador.news.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** Draws QR codes (black on white) for share pictures. */
public class QrCodeUtils {

    /** The QR code of text at width x height pixels, or null for empty text or a failed encoding. */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (text == null || text.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Keeps the white quiet zone around the code to one module wide.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y * width + x, so in a 200x200 code, (3, 2)
            // lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * Same result as createQrCode, under a second name.
     */
    public static Bitmap createQrBitmap(String text, int width, int height) {
        return createQrCode(text, width, height);
    }
}
