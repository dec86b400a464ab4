/*
 * A SearchModel whose itemType is fixed to "new" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchNewsModel: SearchModel(){
    init {
        itemType = "new"
    }
}
