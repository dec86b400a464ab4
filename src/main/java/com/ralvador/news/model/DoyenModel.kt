/*
 * Holds a medal_id integer, defaulting to 0, and a nullable avatar string.
 */
package com.ralvador.news.model

/**
 *
 * 达人
 *
 */
class DoyenModel {

    var medal_id: Int = 0
    var avatar: String? = null
}
