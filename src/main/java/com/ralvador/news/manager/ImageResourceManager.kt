package com.ralvador.news.manager

import android.net.Uri
import android.text.TextUtils
import com.ralvador.news.R
import com.ralvador.news.entity.ProfileUser
import com.ralvador.news.view.UnifyImageView

/**
 * The personal page's background for a user: the picture at its address, or, without one, one of
 * the ten bundled backgrounds chosen by the user id's last digit (as the personal page does).
 */
class ImageResourceManager(private val user: ProfileUser?) {

    fun getUser(): ProfileUser? = user

    fun loadImage(view: UnifyImageView?, url: String?) {
        view ?: return
        if (TextUtils.isEmpty(url)) {
            val id = user?.id?.toLongOrNull() ?: 0L
            view.setImageURI(Uri.parse("res://com.ralvador.news/" + getResourceId(id)))
        } else {
            view.setImageURI(url)
        }
    }

    companion object {
        private val BACKGROUNDS = intArrayOf(
            R.drawable.personal_head_bg1, R.drawable.personal_head_bg2, R.drawable.personal_head_bg3,
            R.drawable.personal_head_bg4, R.drawable.personal_head_bg5, R.drawable.personal_head_bg6,
            R.drawable.personal_head_bg7, R.drawable.personal_head_bg8, R.drawable.personal_head_bg9,
            R.drawable.personal_head_bg10
        )

        /** A negative id gets the plain personal background. */
        @JvmStatic
        fun getResourceId(id: Long): Int {
            val num = (id % 10).toInt()
            return if (num >= 0) BACKGROUNDS[num] else R.drawable.selector_bg_personal
        }
    }
}
