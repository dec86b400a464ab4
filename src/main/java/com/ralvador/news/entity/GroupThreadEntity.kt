/*
 * Serializable holder for a group thread's data. Text fields default to null, while counters and
 * flags default to 0 and false.
 */
package com.ralvador.news.entity

import java.io.Serializable

class GroupThreadEntity : Serializable{
    var id: String? = null
    var title: String? = null
    var thumb: String? = null
    var banner: String? = null
    var topic_total: String? = null
    var join_user_total: String? = null
    var support_total: Int = 0
    var supported: Boolean = false
    var status: String? = null
    var created_at: String? = null

    var invite_describe: String? = null
    var invite_total: Int = 0

    var following: Boolean = false
}
