/*
 * Holds one key string paired with one value string.
 */
package com.ralvador.mall.model

class ConfirmOrderReceiptModel {

    var key: String? = null
    var value: String? = null

}
