/*
 * Serializable holder for a column's header strings, follow flag, integer page counters and an
 * optional list of NewsEntity items.
 */
package com.ralvador.news.entity

import java.io.Serializable

class ColumnListEntity : Serializable {

    var avatar: String? = null
    var banner: String? = null
    var title: String? = null
    var description: String? = null
    var id: Int = 0
    var total: Int = 0
    var per_page: Int = 0
    var current_page: Int = 0
    var last_page: Int = 0
    var is_follow: Boolean = false
    var data: List<NewsEntity>? = null

    companion object {
        /**
         * Becomes a static final field of the class, which Java serialization compares on read, so
         * changing it makes previously serialized instances fail to load.
         */
        const val serialVersionUID = 3591569170995171791L
    }
}
