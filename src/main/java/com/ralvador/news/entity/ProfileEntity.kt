/*
 * Serializable wrapper for one nullable ProfileUser; @JvmField lets the explicit getUser and
 * setUser coexist.
 */
package com.ralvador.news.entity

import java.io.Serializable

class ProfileEntity : Serializable {
    @JvmField var user: ProfileUser? = null
    fun getUser(): ProfileUser? = user
    fun setUser(user: ProfileUser?) {
        this.user = user
    }
}
