/*
 * Plain holder pairing a title with a scheme string; both start null.
 */
package com.ralvador.news.entity

class AdsWhiteListEntity {
    var title: String? = null
    var scheme: String? = null
}
