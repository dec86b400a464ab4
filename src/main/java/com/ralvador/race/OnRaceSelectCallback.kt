/*
 * Callback that reports a selected race question and answer, either of which may be null.
 */
package com.ralvador.race

import com.ralvador.race.entity.RaceAnswerEntity
import com.ralvador.race.entity.RaceQuestionEntity

interface OnRaceSelectCallback {
    fun onSelect(questionModel: RaceQuestionEntity?, answer: RaceAnswerEntity?)
}
