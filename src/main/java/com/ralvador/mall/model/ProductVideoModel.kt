/*
 * Holds a product video's source, thumbnail, metadata and size as nullable strings; title defaults
 * to empty instead.
 */
package com.ralvador.mall.model

class ProductVideoModel {

    var video_src: String? = null
    var video_thumb: String? = null
    var video_site: String? = null
    var video_mode: String? = null
    var video_hash: String? = null
    var video_time: String? = null
    var size: String? = null
    var title: String = ""
}
