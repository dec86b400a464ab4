package com.ralvador.core

/**
 * Result codes the topic pickers hand back: the create screens open the picker with request code
 * 102 and take its topic when the result code is 102 too.
 */
class ResultCodes private constructor() {

    fun topicSelectedCode(): Int = TOPIC_SELECTED

    fun resultCode(): Int = TOPIC_SELECTED

    companion object {
        private const val TOPIC_SELECTED = 102

        @JvmStatic
        val instance = ResultCodes()

        @JvmStatic
        fun resultOk(): Int = TOPIC_SELECTED
    }
}
