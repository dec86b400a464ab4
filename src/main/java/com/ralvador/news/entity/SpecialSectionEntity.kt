/*
 * Serializable named section holding a list of news entries within a topic.
 */
package com.ralvador.news.entity

import java.io.Serializable

class SpecialSectionEntity : Serializable {
    var name: String? = null
    var list: List<NewsEntity>? = null

    companion object {
        private const val serialVersionUID = -7874107605214653590L
    }

}
