/*
 * Holds one list of news items, and has no parceling of its own.
 */
package com.ralvador.news.model

import com.ralvador.news.model.gson.NewsGsonModel

class NewsFeedDataModel {
    var list: List<NewsGsonModel>? = null
}
