package com.ralvador.news.entity

import java.io.Serializable

/**
 * 话题列表对象
 */
class TopicListEntity : Serializable {
    // 当前页数
    var current_page: String? = null
    // 每页数量
    var per_page: String? = null
    // 总数量
    var total: String? = null
    // 最后一页
    var last_page: String? = null

    // 解析到的数据
    var data: MutableList<TopicEntity>? = null

}
