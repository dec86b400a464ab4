package com.ralvador.mall.model

/**
 * Both fields start null. img is a list of strings, not one string.
 */
class TicketFetchModel {
    var img : List<String>? = null

    var info : String? = null
}
