/*
 * A SearchModel whose itemType is fixed to "sport" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchSportsModel: SearchModel(){
    init {
        itemType = "sport"
    }
}
