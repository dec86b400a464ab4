package com.ralvador.usercenter.utils.captcha

import android.app.Activity

/**
 * The captcha check the server asks for (error 40005) before a sign-in is sent again. The captcha
 * service's SDK is not part of this build (a plain stand-in): when a captcha is needed the check
 * ends in onCaptchaFail; when none is needed the sign-in goes on at once without a token.
 */
class DqdCaptchaManager private constructor() {

    interface Callback {
        fun onCaptchaLoadReady()
        fun onCaptchaFail()
        fun onCaptchaCancel()
        fun onCaptchaOk(withCaptcha: Boolean, token: String?)
    }

    var needCaptcha = false

    fun tryToShowCaptcha(activity: Activity?, callback: Callback?) {
        if (!needCaptcha) {
            callback?.onCaptchaOk(false, null)
            return
        }
        callback?.onCaptchaFail()
    }

    companion object {
        private val sDefault = DqdCaptchaManager()

        @JvmStatic
        fun getDefault(): DqdCaptchaManager = sDefault
    }
}
