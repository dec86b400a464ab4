/*
 * A SearchModel whose itemType is fixed to "user" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchUsersModel: SearchModel(){
    init {
        itemType = "user"
    }
}
