/*
 * Serializable record of one match in a team schedule, with every match field kept as a nullable
 * string. A second constructor builds a row that carries only a type and a content string.
 * Equality compares match_id alone.
 */
package com.ralvador.news.entity

import android.text.TextUtils

import java.io.Serializable

class TeamScheduleEntity() : Serializable{

    /**
     * Values meant for the type field when a row is built with the type/content constructor.
     */
    companion object{
        const val SECTION = 1
        const val UP_SETION = 2
    }

    var competition_id : String? = null
    var competition_name : String? = null
    var date_utc : String? = null
    var match_id : String? = null
    var fs_A : String? = null
    var fs_B : String? = null
    var status : String? = null
    var group_id : String? = null
    var season_id : String? = null
    var gameweek : String? = null
    var season_name : String? = null
    var round_id : String? = null
    var round_name : String? = null
    var group_name : String? = null
    var team_B_id : String? = null
    var team_A_id : String? = null
    var team_A_name : String? = null
    var team_B_name : String? = null
    var playing_time : String? = null
    var suretime : String? = null
    var start_play : String? = null
    var favorite : String? = null

    var type : Int = 0
    var content : String? = null

    /**
     * True only when both sides have a non-empty match_id and the ids are equal. If either id is
     * null or empty, the result is false, even when an object is compared with itself.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is TeamScheduleEntity) return false
        if (!TextUtils.isEmpty(match_id) && !TextUtils.isEmpty(other.match_id)){
            return match_id == other.match_id
        }else{
            return false
        }
    }

    /**
     * Leaves every match field null, so rows built this way never compare equal to anything.
     */
    constructor(type: Int, content: String?) : this() {
        this.type = type
        this.content = content
    }
}
