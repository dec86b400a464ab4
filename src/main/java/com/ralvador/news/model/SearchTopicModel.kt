/*
 * A SearchModel whose itemType is fixed to "topic" when it is constructed.
 */
package com.ralvador.news.model

/**
 * @desc 搜索
 */
class SearchTopicModel: SearchModel(){
    init {
        itemType = "topic"
    }
}
