/*
 * Holds two separate news item lists and has no parceling.
 */
package com.ralvador.news.model

import com.ralvador.news.model.gson.NewsGsonModel

class NewsHotModel {
    var unique_articles: List<NewsGsonModel>? = null
    var articles: List<NewsGsonModel>? = null
}
