/*
 * Holds a QR login success flag; Java reads it as isSuccess().
 */
package com.ralvador.news.entity

class QrLoginResult {

    @get:JvmName("isSuccess")
    var success = false
}
