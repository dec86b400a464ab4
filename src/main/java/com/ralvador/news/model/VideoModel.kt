/*
 * Describes a video by id, length, size, url, width, height and mime type.
 */
package com.ralvador.news.model

class VideoModel {
    var id: String? = null
    var length: Double = 0.toDouble()
    var size: Long = 0
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
    var mime: String? = null
}
