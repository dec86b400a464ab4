/*
 * Holds a promotion's state, title, price and background image URL.
 */
package com.ralvador.mall.model

import android.text.TextUtils

class PromotionModel {

    var promote: String? = null
    var title: String? = null
    var price: String? = null
    var bg_url: String? = null

    /**
     * TextUtils.equals returns false for a null promote, and the match against "start" is
     * case-sensitive.
     */
    fun isRunning(): Boolean {
        return TextUtils.equals("start", promote)
    }
}
