package com.ralvador.news.entity

import java.io.Serializable

/**
 * Paging values arrive as strings, and data may contain null entries.
 */
class CommentSingleEntity : Serializable {
    var current_page: String? = null
    var data: MutableList<CommentEntity?>? = null
    var total: String? = null
    var per_page: String? = null
    var last_page: String? = null
}
