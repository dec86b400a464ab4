/*
 * Describes one row of the gift ranking list. showType holds a view-type code, and the nullable
 * fields carry that row's data; all of them start as null.
 */
package com.ralvador.news.entity

/**
 * 排行榜UI展示条目的数据包装类
 */
class GiftRankingUIItemEntity(var showType: Int) {

    var typeTitle: String? = null

    var info: GiftPkRankingEntity? = null
    var home: GiftPkRankingEntity.Team? = null
    var guest: GiftPkRankingEntity.Team? = null
    var user: UserGiftPkRankingEntity? = null
    var gift: GiftPkRankingEntity.Gift? = null

    /**
     * Six distinct codes from 1 to 6, usable as view-type keys.
     */
    companion object {
        const val VIEW_TYPE_INFO = 1
        const val VIEW_TYPE_TYPE_TITLE = 2
        const val VIEW_TYPE_TEAM_TITLE = 3
        const val VIEW_TYPE_TEAM_ITEM = 4
        const val VIEW_TYPE_USER_ITEM = 5
        const val VIEW_TYPE_EMPTY_CARD = 6
    }
}
