/*
 * Holds one instance, made when the companion loads, whose showToast forwards to ToastUtil.show;
 * getInstance returns it, whether called directly or through provider.
 */
package com.ralvador.news.util

/**
 * Toast helper reached as ToastUtils2.Companion.getInstance() / ToastUtils2.provider.getInstance().
 */
class ToastUtils2 private constructor() {

    fun showToast(msg: CharSequence?, isShort: Boolean) = ToastUtil.show(msg, isShort)

    companion object {
        private val INSTANCE = ToastUtils2()

        val provider: Companion
            get() = this

        @JvmStatic
        fun getInstance(): ToastUtils2 = INSTANCE
    }
}
