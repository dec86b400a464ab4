package com.ralvador.news.entity

import java.io.Serializable

class TimeLineReplyEntity : Serializable {
    var id: Long = 0
    var content: String? = null
    /**
     * TimeLineGroupEntity is Serializable, so group is written along with this reply.
     */
    var group: TimeLineGroupEntity? = null
}
