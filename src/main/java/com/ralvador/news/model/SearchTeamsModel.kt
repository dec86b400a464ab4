/*
 * A SearchModel whose itemType is fixed to "team" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchTeamsModel: SearchModel(){
    init {
        itemType = "team"
    }
}
