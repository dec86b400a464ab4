/*
 * Holds a paged live schedule, with next and prev markers and LiveInfo groups per day, and
 * converts it into the MatchListEntity and MatchEntity shape through parseToOldFormat, which
 * flattens every day's entries into one list in day order.
 */
package com.ralvador.game.model

import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.entity.MatchListEntity
import com.alvoro.core.StringUtils

class GameLiveWrapperModel {
    @JvmField
    var next: String? = null

    @JvmField
    var prev: String? = null

    var list: List<LiveInfo>? = null

    class LiveInfo {
        var day: String? = null
        var live: List<GameLiveModel>? = null
    }

    companion object {

        /**
         * Maps one GameLiveModel into a MatchEntity; program_name also fills competition_name,
         * program_summary fills content and start_play fills playing_time, while end_play is
         * dropped.
         */
        private fun parse(g: GameLiveModel): MatchEntity {
            val match = MatchEntity()
            match.relate_id = g.relate_id
            match.relate_type = g.relate_type
            match.competition_name = g.program_name
            match.content = g.program_summary
            match.playing_time = g.start_play
            match.status = g.status
            match.start_play = g.start_play
            match.program_logo = g.program_logo
            match.program_background = g.program_background
            match.program_name = g.program_name
            match.program_summary = g.program_summary
            match.online_num = g.online_num
            match.webLivingFlag = g.webLivingFlag
            return match
        }

        @JvmStatic
        fun parseToOldFormat(gameLiveModelWrapper: GameLiveWrapperModel?): MatchListEntity? {
            if (gameLiveModelWrapper == null) {
                return null
            }
            val matchListEntity = MatchListEntity()
            matchListEntity.next = gameLiveModelWrapper.next
            matchListEntity.prev = gameLiveModelWrapper.prev
            if (StringUtils.INSTANCE.isNotEmpty(gameLiveModelWrapper.list)) {
                matchListEntity.matchList = ArrayList()
                for (info in gameLiveModelWrapper.list!!) {
                    for (g in info?.live!!) {
                        // Each converted entry is added through a cast to MutableList, which the
                        // ArrayList assigned above satisfies, so entries are kept in day order and
                        // then list order.
                        val parse = parse(g)
                        (matchListEntity.matchList as? MutableList<MatchEntity>)?.add(parse)
                    }
                }
            }
            return matchListEntity
        }
    }
}
