/*
 * Holds an image count limit and a list of text strings.
 */
package com.ralvador.mall.model

class AfterSaleImageListModel {
    @JvmField var img_limit: Int = 0
    @JvmField var img_txt: List<String>? = null
}
