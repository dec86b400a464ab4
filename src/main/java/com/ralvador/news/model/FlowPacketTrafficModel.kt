/*
 * Holds a return code, a message and nested Data with two sizes and a status.
 */
package com.ralvador.news.model

class FlowPacketTrafficModel {
    var returnCode: Int = 0
    var returnMsg: String? = null
    var content: Data? = null

    class Data {

        var flowSize: Long = 0
        var totalSize: Long = 0
        var flowStatus: Int = 0

    }

}
