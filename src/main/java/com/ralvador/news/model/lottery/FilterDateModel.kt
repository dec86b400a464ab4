package com.ralvador.news.model.lottery

/**
 * One entry of the score filter's date wheel: the text shown is [name].
 */
class FilterDateModel {
    @JvmField
    var name: String? = null
}
