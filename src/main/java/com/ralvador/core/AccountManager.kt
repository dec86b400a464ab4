package com.ralvador.core

import com.google.gson.JsonObject
import java.util.function.Supplier

/**
 * The account as the comment pages see it: login listeners are the signed-in user's listeners of
 * [UserManager], which the login screens notify.
 */
class AccountManager private constructor() {

    interface OnLoginStatusChangeListener : UserManager.UserListener

    fun setLoginStatusListener(listener: OnLoginStatusChangeListener) {
        UserManager.getInstance().addListener(listener)
    }

    fun removeLoginStatusListener(listener: OnLoginStatusChangeListener) {
        UserManager.getInstance().removeListener(listener)
    }

    /** A new player score given on a detail page; the feed pages that show scores take it. */
    fun notifyScoreChanged(score: JsonObject?) {
    }

    companion object {
        private val account = AccountManager()

        @JvmField
        val instance: Supplier<AccountManager> = Supplier { account }
    }
}
