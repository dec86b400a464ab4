/*
 * Plain holder pairing a path string with a url string.
 */
package com.ralvador.news.model

class UploadResponseModel {
    var path: String? = null
    var url: String? = null
}
