/*
 * Models a game news feed response: a code and message plus a Data block with the next-page
 * marker, articles, tags and a live string. LiveModel describes one live programme, and its
 * companion parse copies it into a MatchEntity, while getNextApiUrl gives callers the paging
 * marker.
 */
package com.ralvador.game.model

import android.text.TextUtils
import com.ralvador.news.entity.MatchEntity
import com.ralvador.news.model.gson.NewsGsonModel
import com.alvoro.core.StringUtils

/**
 * 游戏新闻列表
 */
class GameFeedWrapperModel {
    var code: Int = 0
    var message: String? = null

    /**
     * Returns null when data is absent, otherwise data.next, which may itself be null.
     */
    fun getNextApiUrl(): String? {
        return if (data != null) {
            data?.next
        } else null
    }

    class Data {
        var next: String? = null     // 标记上次请求位置
        var articles: List<NewsGsonModel>? = null
        var tags: List<TagModel>? = null
        var live: String? = null
    }

    class TagModel {
        var title: String? = null
        var type: Int = 0
        var icon: String? = null
        var comment: String? = null
        var scheme: String? = null
    }

    class LiveModel {

        var status: String? = null
        var online_num: String? = null
        var program_background: String? = null
        var program_name: String? = null
        var program_summary: String? = null
        var program_logo: String? = null
        var webLivingFlag: String? = null
        var relate_type: String? = null
        var end_play: String? = null
        var start_play: String? = null
        var relate_id: String? = null
        var competition_id: String? = null

        /**
         * These checks use TextUtils.equals, so a null status makes all three false instead of
         * throwing.
         */
        val isPlayed: Boolean
            get() = TextUtils.equals(status, "Played")

        val isPlaying: Boolean
            get() = TextUtils.equals(status, "Playing")

        val isAboutToPlay: Boolean
            get() = TextUtils.equals(status, "Fixture")

        companion object {
            /**
             * 将一个LiveModel实例解析成MatchEntity实例
             * @param m 实例
             * @return 返回MatchEntity
             */
            fun parse(m: LiveModel): MatchEntity {
                // Copies fields one by one; program_summary fills both content and
                // program_summary, and competition_id and end_play are not carried over.
                val match = MatchEntity()
                match.status = m.status
                match.online_num = m.online_num
                match.content = m.program_summary
                match.program_background = m.program_background
                match.program_summary = m.program_summary
                match.program_logo = m.program_logo
                match.program_name = m.program_name
                match.start_play = m.start_play
                match.relate_type = m.relate_type
                // relate_id is a String here and becomes a number through StringUtils.parseLong,
                // which decides the result for null or non-numeric text.
                match.relate_id = StringUtils.INSTANCE.parseLong(m.relate_id)

                match.webLivingFlag = m.webLivingFlag
                return match
            }
        }
    }

    var data: Data? = null
}
