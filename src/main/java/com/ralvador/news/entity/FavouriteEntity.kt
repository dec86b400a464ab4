/*
 * Plain holder with no parceling that groups an article, a topic, an error and string fields for
 * one record.
 */
package com.ralvador.news.entity

class FavouriteEntity {
    var article: NewsEntity? = null
    var article_id: String? = null
    var collection: String? = null
    var created_at: String? = null
    var destroy: String? = null
    var error: ErrorEntity? = null
    var id: String? = null
    var scheme: String? = null
    var topic: TopicEntity? = null
}
