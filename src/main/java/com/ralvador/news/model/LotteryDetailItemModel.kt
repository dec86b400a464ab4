/*
 * Describes one row of a lottery detail list and is not parcelable. type holds a value such as the
 * TYPE_ constants below. The title, message and entity fields are all nullable and start empty.
 */
package com.ralvador.news.model

import com.ralvador.news.entity.ExpertInfoEntity
import com.ralvador.news.entity.LotteryCaseDetailEntity

class LotteryDetailItemModel {
    var title: String? = null
    var type: Int = 0
    var message: String? = null
    var expertInfoEntity: ExpertInfoEntity? = null
    var matchInfo: LotteryCaseDetailEntity.MatchInfo? = null
    var planInfo: LotteryCaseDetailEntity.PlanInfo? = null
    var providerInfo: LotteryCaseDetailEntity.ProviderInfo? = null
    var lotteryRechargeInfo: LotteryCaseDetailEntity.LotteryRechargeInfo? = null

    /**
     * type is the only value set at construction, and the class has no no-argument constructor.
     */
    constructor(type: Int) {
        this.type = type
    }

    /**
     * Sets message and title together in one call.
     */
    fun setMessage(title: String?, message: String?) {
        this.message = message
        this.title = title
    }

    companion object {
        const val TYPE_TITLE = 100
        const val TYPE_MATCH = 200
        const val TYPE_REASON = 300
        const val TYPE_FOOTER = 400
        const val TYPE_RECHARGE = 500
    }
}
