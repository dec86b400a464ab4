/*
 * Exposes a display name and an optional list of colour strings.
 */
package com.ralvador.news.model

/**
 * 个人中心昵称模板
 */

interface UserNameModel {

    val myUserName: String?

    val myUserNameColors: List<String>?
}
