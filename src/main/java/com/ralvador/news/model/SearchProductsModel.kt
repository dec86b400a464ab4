/*
 * A SearchModel whose itemType is fixed to "product" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchProductsModel: SearchModel(){
    init {
        itemType = "product"
    }
}
