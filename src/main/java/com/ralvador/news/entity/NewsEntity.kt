/*
 * Holds one news item's text fields, flags and comment count; it is Serializable, so an instance
 * can be passed or stored whole.
 */
package com.ralvador.news.entity

import java.io.Serializable

class NewsEntity : Serializable {
    var title: String? = null
    var thumb: String? = null
    var typeid: String? = null
    var typeid2: String? = null
    var isRead: String? = null
    var channle: String? = null
    var nid: String? = null
    var aid: String? = null
    var url: String? = null
    var id: String? = null
    /**
     * _id is private and has no accessor here, so only this class can read or set it, yet it is
     * still written by Java serialization.
     */
    private var _id: Long? = null
    var pubdate: String? = null
    var comments_total: Int = 0
    var isColumn: Boolean = false
    var isSpecial: Boolean = false
    var avatar: String? = null
    var is_follow: Boolean = false
    var description: String? = null
    var content: String? = null
    var senddate: String? = null
    var litpic: String? = null
    var scheme: String? = null
}
