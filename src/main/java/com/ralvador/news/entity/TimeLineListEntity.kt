package com.ralvador.news.entity

import java.io.Serializable

class TimeLineListEntity : Serializable {
    var event: String? = null
    var created_at: String? = null
    var type: String? = null

    var scheme: String? = null

    /**
     * All four entries are TimeLineEntity, which is Serializable, so they serialize with this
     * object.
     */
    var comment: TimeLineEntity? = null
    var topic: TimeLineEntity? = null
    var article: TimeLineEntity? = null
    var reply: TimeLineEntity? = null
}
