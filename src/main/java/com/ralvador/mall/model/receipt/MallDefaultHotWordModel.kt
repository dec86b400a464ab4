/*
 * Holds one nullable keyword field, null until a caller sets it.
 */
package com.ralvador.mall.model.receipt

class MallDefaultHotWordModel {
    /**
     * keyword : 搜索词
     */
    @JvmField var keyword: String? = null
}
