/*
 * Plain holder for a group id and its support flags.
 */
package com.ralvador.news.entity

class SupportEntity {
    var group_id : Int = 0
    var support : Boolean = false
    var supported : String? = null
}
