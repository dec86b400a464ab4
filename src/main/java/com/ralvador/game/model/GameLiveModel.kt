/*
 * Plain holder for one live programme entry as listed by GameLiveWrapperModel, with relate_id
 * already numeric, unlike the String form in LiveModel.
 */
package com.ralvador.game.model

class GameLiveModel {
    var status: String? = null
    var online_num: String? = null
    var program_background: String? = null
    var program_name: String? = null
    var program_summary: String? = null
    var program_logo: String? = null
    var webLivingFlag: String? = null
    var relate_id: Long = 0
    var relate_type: String? = null
    var end_play: String? = null
    var start_play: String? = null
}
