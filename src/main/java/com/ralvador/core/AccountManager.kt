package com.ralvador.core

import com.google.gson.JsonObject
import com.ralvador.news.ScoreCallback
import com.ralvador.news.entity.UserEntity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

/** A login status listener (AccountManager.OnLoginStatusChangeListener). */
typealias LoginStatusListener = AccountManager.OnLoginStatusChangeListener

/** The account's shared feed state: a feed the user rated on one screen is handed to the lists registered for it. */
class AccountManager private constructor() {
    private val scoreCallbacks = CopyOnWriteArrayList<ScoreCallback>()

    /** The signed-in user (UserManager keeps it), or null. */
    fun getUser(): UserEntity? = UserManager.getInstance().getUser()

    fun register(callback: ScoreCallback) {
        scoreCallbacks.addIfAbsent(callback)
    }

    fun unregister(callback: ScoreCallback) {
        scoreCallbacks.remove(callback)
    }

    /** The feed (with its new vote_info and user_scored) after the user rated it. */
    fun updateFeed(feed: JsonObject?) {
        for (callback in scoreCallbacks) {
            callback.onScored(feed)
        }
    }

    /** Stores the user as the signed-in one (as sign-in does). */
    fun saveUser(user: com.ralvador.news.entity.UserEntity) {
        UserManager.getInstance().saveUser(user)
    }

    /** Hears login and logout (UserCenter reports them). */
    interface OnLoginStatusChangeListener : UserCenter.OnLoginStatusChangeListener

    fun setLoginStatusListener(listener: OnLoginStatusChangeListener) {
        UserCenter.getInstance().addListener(listener)
    }

    fun removeLoginStatusListener(listener: OnLoginStatusChangeListener) {
        UserCenter.getInstance().removeListener(listener)
    }

    /** A page that hears login, logout and scores given on other screens. */
    interface Listener : OnLoginStatusChangeListener, ScoreCallback

    /** A feed list that hears login, logout and scores (registered through Provider). */
    interface AccountListener : Listener

    fun addListener(listener: Listener) {
        register(listener as ScoreCallback)
        setLoginStatusListener(listener)
    }

    fun removeListener(listener: Listener) {
        unregister(listener as ScoreCallback)
        removeLoginStatusListener(listener)
    }

    fun register(listener: AccountListener) = addListener(listener)

    fun unregister(listener: AccountListener) = removeListener(listener)

    /** Gives the one AccountManager. */
    object Provider {
        @JvmStatic
        fun get(): AccountManager = getInstance()
    }

    /** A score given on one screen, handed to the lists registered for it (as updateFeed). */
    fun notifyScoreChanged(feed: JsonObject?) {
        updateFeed(feed)
    }

    companion object {
        private val sInstance = AccountManager()

        /** Holds the one AccountManager. */
        @JvmField
        val instance = AtomicReference(sInstance)

        @JvmStatic
        fun getInstance(): AccountManager = sInstance
    }
}
