/*
 * Singleton holding the score of the current race round. addQuestion stores each question and
 * advances the one-based current index, addCount tallies every answer and whether it was right,
 * and reset clears all of it for a new round.
 */
package com.ralvador.race

import com.ralvador.race.entity.RaceQuestionEntity

class RaceDataCenter private constructor() {
    private var mAnswerRightCount: Int = 0
    private var mAnswerTotalCount: Int = 0
    private var mQuestions: MutableList<RaceQuestionEntity?> = ArrayList()
    var currentQuestionIndex = 0
        private set
    private var mCurrentQuestion: RaceQuestionEntity? = null

    fun addCount(isRight: Boolean) {
        mAnswerTotalCount++
        if (isRight) {
            mAnswerRightCount++
        }
    }

    fun addQuestion(question: RaceQuestionEntity?) {
        mQuestions.add(question)
        mCurrentQuestion = question
        currentQuestionIndex++
    }

    /**
     * Compares right answers with the latest question's seq. For example, after 3 right answers it
     * is true only if that question's seq is 3. With no question added it is false.
     */
    fun isAllRight(): Boolean {
        return mCurrentQuestion != null && mAnswerRightCount == mCurrentQuestion!!.seq
    }

    /**
     * Uses equality, so counting past TOTAL_COUNT makes this false again.
     */
    fun isFinished(): Boolean {
        return mAnswerTotalCount == TOTAL_COUNT
    }

    fun reset() {
        mQuestions = ArrayList()
        mCurrentQuestion = null
        mAnswerRightCount = 0
        mAnswerTotalCount = 0
        currentQuestionIndex = 0
    }

    fun setRightCount() {
        // Lowers the right-answer count by one, with no floor at zero.
        mAnswerRightCount--
    }

    companion object {
        @JvmStatic val default: RaceDataCenter
            get() = Holder.INSTANCE

        /**
         * This value is mutable and shared, and isFinished reads it at the moment it is called.
         */
        @JvmField var TOTAL_COUNT = 12

        private object Holder {
            val INSTANCE = RaceDataCenter()
        }
    }
}
