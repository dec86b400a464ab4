/*
 * A SearchModel whose itemType is fixed to "player" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchPlayersModel: SearchModel(){
    init {
        itemType = "player"
    }
}
