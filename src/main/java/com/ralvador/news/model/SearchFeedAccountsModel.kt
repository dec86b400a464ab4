/*
 * A SearchModel whose itemType is fixed to "feed" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchFeedAccountsModel: SearchModel(){
    init {
        itemType = "feed"
    }
}
