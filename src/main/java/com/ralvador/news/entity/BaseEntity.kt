/*
 * Generic response envelope whose code starts at -1 until a value is assigned.
 */
package com.ralvador.news.entity

class BaseEntity<T> {

    var code = -1
    var data: T? = null
    var message: String? = null
    var next: String? = null
}
