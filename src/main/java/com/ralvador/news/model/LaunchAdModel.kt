/*
 * Keeps an image url alongside a local path, both null until assigned.
 */
package com.ralvador.news.model

class LaunchAdModel {
    var imageUrl: String? = null
    var localPath: String? = null
}
