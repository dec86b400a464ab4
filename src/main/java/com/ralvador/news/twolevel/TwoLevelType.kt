/*
 * Runtime-retained annotation whose companion exposes integer type codes 0 through 6, declared as
 * var properties.
 */
package com.ralvador.news.twolevel

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
annotation class TwoLevelType {
    companion object {
        var typeZero = 0
        var typeOne = 1
        var typeTwo = 2
        var typeThree = 3
        var typeFour = 4
        var typeFive = 5
        var typeSix = 6
    }
}
