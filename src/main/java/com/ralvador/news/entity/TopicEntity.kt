/*
 * Plain Serializable holder for one topic, nesting author and group objects.
 */
package com.ralvador.news.entity

import java.io.Serializable

class TopicEntity : Serializable {
    // 主题id
    var id: String? = null
    // 主题标题
    var content: String? = null
    // 发表时间
    var created_at: String? = null
    // 创建时间
    var created_topic_time: String? = null
    /**
     * Counts stay as nullable strings, so parse them before any arithmetic.
     */
    var total_replies: String? = null
    var up: String? = null
    var author: UserEntity? = null
    var scheme: String? = null
    var group: GroupThreadEntity? = null

}
