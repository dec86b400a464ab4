/*
 * Adds pendant items, as a property and through newMyPendant, to the name template.
 */
package com.ralvador.news.model

import com.ralvador.news.entity.PendantItemModel

/**
 * 个人中心昵称模板
 */

interface UserNamePendantModel : UserNameModel {

    val myPendant : List<PendantItemModel>?

    fun newMyPendant(): List<PendantItemModel>?
}
