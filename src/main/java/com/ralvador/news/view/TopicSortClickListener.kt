/*
 * Callbacks for changing a topic list's sort order and tab type.
 */
package com.ralvador.news.view

/**
 * 话题排序与tab类型切换监听
 */
interface TopicSortClickListener {
    fun onTopicSort(sortType: String?)

    fun onTopicTabType(type: String?)
}
