/*
 * QR scan outcome: a message and a success flag read via isSuccess().
 */
package com.ralvador.news.entity

class QrScanResult {

    var msg: String? = null

    @get:JvmName("isSuccess")
    var success: Boolean = false
}
