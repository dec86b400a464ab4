/*
 * Callbacks that a captcha flow reports readiness, validation, errors, cancellation and closing
 * through.
 */
package com.ralvador.usercenter.utils.captcha

interface CaptchaListener {
    fun onReady(ret: Boolean)
    fun onValidate(result: String?, validate: String?, message: String?)
    fun onError(msg: String?)
    fun onCancel()
    fun closeWindow()
}
