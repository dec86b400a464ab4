/*
 * Plain holder for a nullable title string and content string.
 */
package com.ralvador.news.model

/**
 *
 * 粉丝说明
 */

class FansRankingExplainModel {
    var title: String? = null
    var content: String? = null
}
