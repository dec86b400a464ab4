/*
 * Plain mutable holders for a response of formations, players, teams, locations, a feed list,
 * league entries, a next string and a money count; nothing here parses or parcels them. Only
 * PlayersEntity defines its own identity, with equality keyed on person_id and a hash built from
 * every field.
 */
package com.ralvador.news.model

import android.text.TextUtils

class TeamAndPlayerListModel {

    var default_formation: BattleFormationModel? = null
    var default_tactical: BattleFormationModel? = null
    var formation: List<BattleFormationModel>? = null
    var tactical: List<BattleFormationModel>? = null
    var players: List<PlayersEntity>? = null
    var teams: List<TeamsEntity>? = null
    var locations: List<PlayersEntity>? = null
    var feedlist: List<PlayersEntity>? = null
    var next: String? = null
    var money: Int = 0
    var league: List<WorthEntity>? = null

    class PlayersEntity {
        var location: String? = null
        var location_title: String? = null
        var location_img: String? = null
        var location_tag: String? = null
        var isChecked: Boolean = false //界面选中状态显示
        var isTeam: Boolean = false //是否为球队样式
        var name: String? = null
        var person_img: String? = null
        var person_id: String? = null
        var player_id: String? = null
        var player_avator: String? = null
        var player_name: String? = null
        var player_worth: Int = 0
        var index: Int = 0
        var worth: List<WorthEntity>? = null

        /**
         * Kept even though empty: with only secondary constructors and no primary one, Kotlin
         * generates no no-argument constructor, so this is what lets PlayersEntity() be created.
         */
        constructor(){

        }

        /**
         * Every field other than the two given keeps its default of null, false or 0.
         */
        constructor(isTeam: Boolean, location_title: String?){
            this.isTeam = isTeam
            this.location_title = location_title
        }

        constructor(index: Int) {
            this.index = index
        }

        /**
         * True only when this person_id is non-empty and equals the other entity's person_id; an
         * entity whose person_id is null or empty compares unequal to every argument, and any
         * non-PlayersEntity argument also gives false.
         */
        override fun equals(other: Any?): Boolean {
            return if(other is PlayersEntity && !TextUtils.isEmpty(person_id)){
                this.person_id == other.person_id
            }else
                false
        }

        /**
         * Folds all fields with the usual multiplier of 31, each null contributing 0, so changing
         * any field, isChecked included, changes the result.
         */
        override fun hashCode(): Int {
            var result = isTeam.hashCode()
            result = 31 * result + (worth?.hashCode() ?: 0)
            result = 31 * result + (person_id?.hashCode() ?: 0)
            result = 31 * result + (player_id?.hashCode() ?: 0)
            result = 31 * result + (player_avator?.hashCode() ?: 0)
            result = 31 * result + (player_name?.hashCode() ?: 0)
            result = 31 * result + (player_worth.hashCode())
            result = 31 * result + (location?.hashCode() ?: 0)
            result = 31 * result + (index.hashCode())
            result = 31 * result + (person_img?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (location_tag?.hashCode() ?: 0)
            result = 31 * result + (location_img?.hashCode() ?: 0)
            result = 31 * result + (location_title?.hashCode() ?: 0)
            result = 31 * result + isChecked.hashCode()
            return result
        }


    }

    class TeamsEntity {
        var team_img: String? = null
        var location_title: String? = null
        var location_img: String? = null
        var location_tag: String? = null
        var team_name: String? = null
        var team_id: Int = 0
    }

     class WorthEntity{
        var url: String? = null
        var tab_name: String? = null
    }
}
