/*
 * Holds a reply's id and text, plus an optional TimeLineGroupEntity, as a Serializable object.
 */
package com.ralvador.news.entity

import java.io.Serializable

class TimeLineReplyEntity : Serializable {
    @JvmField var id: Long = 0
    fun getId(): Long = id
    fun setId(id: Long) {
        this.id = id
    }
    @JvmField var content: String? = null
    fun getContent(): String? = content
    fun setContent(content: String?) {
        this.content = content
    }
    var group: TimeLineGroupEntity? = null
}
