/*
 * Plain mutable holder for one answer option: a percent, text fields and two flags.
 */
package com.ralvador.race.entity

class RaceAnswerEntity {
    var percent: Int = 0
    var item: String? = null
    var display: String? = null
    var option: String? = null
    var isMyAnswer: Boolean = false
    var isRight: Boolean = false
}
