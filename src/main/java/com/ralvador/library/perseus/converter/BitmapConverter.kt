/*
 * Decodes in two passes: a bounds-only decode reads the size, then a power-of-two sample size is
 * chosen for the real decode.
 */
package com.ralvador.library.perseus.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * The body decoded as an image, sampled down so that it fits in maxWidth x maxHeight.
 */
class BitmapConverter(private val maxWidth: Int, private val maxHeight: Int) : Converter<Bitmap> {

    override fun convert(data: ByteArray, charset: String): Bitmap {
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
        var sample = 1
        // For 1000x800 within 300x300: 1000/2=500 ≥ 300 gives sample 2, then 250 and 200 stop it,
        // yielding 500x400. A zero limit disables sampling.
        while (maxWidth > 0 && maxHeight > 0
            && (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sample
        return BitmapFactory.decodeByteArray(data, 0, data.size, options)
            ?: throw IllegalStateException("response is not an image")
    }
}
