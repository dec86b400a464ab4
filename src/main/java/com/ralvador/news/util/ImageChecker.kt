package com.ralvador.news.util

import android.content.Context

/**
 * Checks the compressed pictures of a post before upload: 0 all may go, 1 one is too large (a GIF
 * over the size limit or a side over the pixel limit), 2 one is not a readable picture.
 */
object ImageChecker {

    @JvmStatic
    fun check(context: Context, paths: List<String>): Int {
        for (path in paths) {
            when (AppUtils.checkUploadImage(context, path)) {
                0 -> {}
                1 -> return 2
                else -> return 1
            }
        }
        return 0
    }
}
