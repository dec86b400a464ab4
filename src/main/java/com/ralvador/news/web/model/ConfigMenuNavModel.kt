/*
 * Holds one navigation menu item that the web page sends, read by Gson, plus the type strings it
 * may carry.
 */
package com.ralvador.news.web.model

import kotlin.jvm.JvmField

class ConfigMenuNavModel {
    companion object {
        const val TYPE_JOIN_GROUP = "joinGroup"
        const val TYPE_EXIT_GROUP = "exitGroup"
        const val TYPE_ITEM_CLICK = "onMenuItemClicked"
    }

    @JvmField
    var handler: String? = null

    @JvmField
    var text: String? = null

    /**
     * Unlike the other two fields, this one has no JvmField annotation.
     */
    var type: String? = null
}
