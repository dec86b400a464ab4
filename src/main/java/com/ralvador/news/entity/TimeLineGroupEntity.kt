/*
 * Holds a timeline group entry, such as an article or social-media post, with score and vote
 * fields, as a Serializable object. It can point to another group through group, so serializing it
 * also serializes that chain. The score getters turn the raw allscore string into display text, a
 * number and a resource color. The text getters fall back to fixed strings when the source is null
 * or empty.
 */
package com.ralvador.news.entity

import android.text.TextUtils

import com.ralvador.core.CoreApp
import com.alvoro.core.StringUtils
import com.renvato.core.R

import java.io.Serializable

class TimeLineGroupEntity : Serializable {
    @JvmField var id: Long = 0
    fun getId(): Long = id
    fun setId(id: Long) {
        this.id = id
    }
    var thumb: String? = null
    @JvmField var title: String? = null
    fun getTitle(): String? = title
    fun setTitle(title: String?) {
        this.title = title
    }
    var description: String? = null
    var type: String? = null
    var scheme: String? = null
    /**
     * This group can nest another group of the same type. Java serialization follows the
     * reference, so a long chain produces a deep object graph.
     */
    var group: TimeLineGroupEntity? = null
    var channel: String? = null
    var up: Int = 0
    var allscore: String? = null
    var user_scored: Int = 0
    var vote_num_desc: String? = null
    var player_pic: String? = null
    var player_name: String? = null

    /**
     * 总评分
     */
    val allScoreStr: String?
        get() = if (TextUtils.isEmpty(allscore)) {
            "0.0"
        } else allscore

    /**
     * 总评分 color
     */
    val allScoreColor: Int
        get() {
            val allScoreDouble = allScoreDouble
            // The color is picked from allScoreDouble by threshold. For example, "8.5" gives
            // player_remark_red, and "8.0" also gives red because the test is >=.
            if (allScoreDouble >= 8.0) {
                return CoreApp.instance.context.resources.getColor(R.color.player_remark_red)
            } else if (allScoreDouble >= 6.0) {
                // For scores from 6.0 up to but not including 8.0, such as "6.0" or "7.9", the
                // middle color is used.
                return CoreApp.instance.context.resources.getColor(R.color.player_remark_middle)
            } else {
                // Anything below 6.0, such as "5.9", gets v7_font_color4. The colors are read from
                // CoreApp's context, so that instance must exist before this getter runs.
                return CoreApp.instance.context.resources.getColor(R.color.v7_font_color4)
            }
        }

    /**
     * 总评分 double
     */
    val allScoreDouble: Double
        get() = StringUtils.instance.parseDouble(allscore)

    /**
     * 评分人数描述
     */
    val voteNumDescStr: String?
        get() = if (TextUtils.isEmpty(vote_num_desc)) {
            "0人评分"
        } else {
            // A null or empty vote_num_desc falls back to the fixed text "0人评分"; otherwise the
            // value is returned as is.
            vote_num_desc
        }
}
