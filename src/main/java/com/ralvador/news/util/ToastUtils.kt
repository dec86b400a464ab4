/*
 * Offers Kotlin and Java callers many names for showing a toast, and each one hands ToastUtil.show
 * a message, an optional context and an optional length flag. All members sit in the companion,
 * and @JvmStatic lets Java call them on the class itself.
 */
package com.ralvador.news.util

import android.app.Activity
import android.content.Context
import com.ralvador.core.AppContextHolder

/**
 * Toast helper used from Kotlin as ToastUtils.show(...) / ToastUtils.instance.showToast(...).
 */
class ToastUtils {

    companion object {

        /**
         * Java sees this getter as instance(), because a getter named getInstance() would clash
         * with the getInstance() function below, which has the same JVM signature.
         */
        val instance: Companion
            @JvmName("instance") get() = this

        @JvmStatic
        fun getInstance(): Companion = this

        @JvmStatic
        fun show(msg: CharSequence?) = ToastUtil.show(msg)

        @JvmStatic
        fun show(msg: CharSequence?, isShort: Boolean) = ToastUtil.show(msg, isShort)

        @JvmStatic
        fun show(context: Context?, msg: CharSequence?) = ToastUtil.show(context, msg)

        @JvmStatic
        fun show(context: Context?, msg: CharSequence?, isShort: Boolean) = ToastUtil.show(context, msg, isShort)

        @JvmStatic
        fun showToast(msg: CharSequence?) = ToastUtil.show(msg)

        /**
         * Looks the text up through AppContextHolder's context, so an unknown id makes getString
         * throw Resources.NotFoundException.
         */
        @JvmStatic
        fun showToast(resId: Int) = ToastUtil.show(null, AppContextHolder.getContext().getString(resId))

        @JvmStatic
        fun showToast(context: Context?, msg: CharSequence?) = ToastUtil.show(context, msg)

        @JvmStatic
        fun showToast(context: Context?, msg: CharSequence?, isShort: Boolean) = ToastUtil.show(context, msg, isShort)

        @JvmStatic
        fun showToastWithContext(context: Context?, msg: CharSequence?) = ToastUtil.show(context, msg)

        @JvmStatic
        fun showActivityToast(activity: Activity?, msg: CharSequence?) {
            // A finishing activity is not passed on, while the other methods hand any context,
            // null included, to ToastUtil unchecked.
            if (activity == null || activity.isFinishing) return
            ToastUtil.show(activity, msg)
        }

        @JvmStatic
        fun showText(msg: CharSequence?) = ToastUtil.show(msg)

        @JvmStatic
        fun showMessage(msg: CharSequence?) = ToastUtil.show(msg)

        @JvmStatic
        fun showMessage(msg: CharSequence?, isShort: Boolean) = ToastUtil.show(msg, isShort)

        @JvmStatic
        fun showError(msg: CharSequence?) = ToastUtil.show(msg)

        /**
         * The other one-argument forms leave the length to ToastUtil's default.
         */
        @JvmStatic
        fun showShort(msg: CharSequence?) = ToastUtil.show(msg, true)

        @JvmStatic
        fun toast(msg: CharSequence?) = ToastUtil.show(msg)
    }
}
