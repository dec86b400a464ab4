/*
 * Plain holder for an up count, an id and a message.
 */
package com.ralvador.news.model

class UpModel {
    var up: Int = 0
    var id: String? = null
    var message: String? = null
}
