/*
 * Holds a Handler bound to the main looper and a current position that starts at zero.
 */
package com.ralvador.news.view

import android.os.Handler
import android.os.Looper

class GifCollectionPlayHelper {
    companion object {
        private const val TAG = "GifCollectionPlayHelper"
    }


    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private var mCurrentPosition : Int = 0
}
