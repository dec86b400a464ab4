package com.ralvador.news.util

import android.app.Activity

/** Where the screens were opened from (the "msg_refer" link SchemeRouter puts in their intents). */
object ActivityHelper {

    @JvmField
    val pageRefer = PageRefer()

    /** Notes where the screen was opened from (its refer). */
    @JvmStatic
    fun setup(activity: Activity) {
        pageRefer.attach(activity)
    }

    /** The refer of the screen last attached; statistics read it as the current page's source. */
    class PageRefer {
        var current: String? = null
            private set

        fun attach(activity: Activity) {
            current = activity.intent?.getStringExtra("msg_refer")
        }
    }
}
