/*
 * Holds one reply as a serializable bean, with author and receiver as nested user entities.
 */
package com.ralvador.news.entity

import java.io.Serializable

class ReplyEntity : Serializable {
    var up: String? = null
    var author: UserEntity? = null
    var receiver: UserEntity? = null
    var topic_id: String? = null
    var created_at: String? = null
    var id: Long = 0
    var content: String? = null
}
