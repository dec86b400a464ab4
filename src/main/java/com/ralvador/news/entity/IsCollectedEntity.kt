/*
 * Serializable holder for collection status, where collected is kept as a String.
 */
package com.ralvador.news.entity

import java.io.Serializable

/**
 * 是否收藏实体类
 */
class IsCollectedEntity : Serializable {
    var topic_id: String? = null
    var collected: String? = null
    var article_id: String? = null
}
