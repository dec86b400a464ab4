/*
 * Plain mutable holder for one question: its text, sequence number, optional answer list, chosen
 * answer, period id and several flags.
 */
package com.ralvador.race.entity

class RaceQuestionEntity{
    var qid: String? = null
    var question: String? = null
    var seq: Int = 0
    var answer_list: List<RaceAnswerEntity>? = null
    var is_alive: Int = 0
    var uiContent: String? = null
    var myAnswer: RaceAnswerEntity? = null
    var isLookupMode: Boolean = false
    var isRight: Boolean = false
    var period_id: String? = null

}
