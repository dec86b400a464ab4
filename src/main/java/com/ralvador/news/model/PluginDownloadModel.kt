/*
 * Holds a plugin download's name, type and download id, exposing type and downloadId as raw JVM
 * fields and through explicit accessors.
 */
package com.ralvador.news.model

class PluginDownloadModel {
    var name: String? = null
    @JvmField
    var type: String? = null
    @JvmField
    var downloadId: Long = 0

    fun getType(): String? = type

    fun setType(type: String?) {
        this.type = type
    }

    fun getDownloadId(): Long = downloadId

    fun setDownloadId(downloadId: Long) {
        this.downloadId = downloadId
    }
}
