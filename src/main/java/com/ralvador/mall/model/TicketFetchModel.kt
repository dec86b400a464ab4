/*
 * Holds an image string list and info text, exposed as plain Java fields through @JvmField.
 */
package com.ralvador.mall.model

class TicketFetchModel {
    @JvmField var img : List<String>? = null

    @JvmField var info : String? = null
}
