/*
 * Plain holder of a group_id, follow and unfollow flags, and an optional error.
 */
package com.ralvador.news.entity

class FollowEntity {
    var error: ErrorEntity? = null
    var group_id: Int = 0
    var follow: Boolean = false
    var unfollow: Boolean = false
}
