/*
 * Holds one flat record of team, match and standings values, marked Serializable so it can be
 * passed whole through Java serialization; it has no methods and no parceling.
 */
package com.ralvador.news.entity

import java.io.Serializable

class EliminatedTotalEntity : Serializable {
    var sportsdt_team_id = 0
    var name: String? = null
    var team_A_logo: String? = null
    var team_A_name: String? = null
    var team_A_id: String? = null
    var team_B_logo: String? = null
    var team_B_name: String? = null
    var team_B_id: String? = null
    var suretime: String? = null
    var playing_time: String? = null
    var fs_A: String? = null
    var fs_B: String? = null
    var date_utc: String? = null
    var team_id: String? = null
    var team_logo: String? = null
    var club_name: String? = null
    /**
     * Counts such as matches_total, goals_pro and points are kept as nullable Strings, so any
     * caller doing arithmetic must parse them and handle null.
     */
    var matches_total: String? = null
    var matches_won: String? = null
    var matches_draw: String? = null
    var matches_lost: String? = null
    var goals_pro: String? = null
    var goals_against: String? = null
    var points: String? = null
    var last_rank: String? = null
    var rank: String? = null
    var group_id: String? = null
    var match_id: String? = null
    var status: String? = null
    var start_play: String? = null
    var groups: String? = null
    var type = 0
}
