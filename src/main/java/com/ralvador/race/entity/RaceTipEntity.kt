/*
 * Plain holder for three nullable text fields, all starting as null.
 */
package com.ralvador.race.entity

class RaceTipEntity {
    var wait_word: String? = null
    var answer_describe: String? = null
    var answer_result: String? = null
}
