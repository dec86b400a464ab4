/*
 * One row carrying an optional time or ThreadEntity, where type defaults to TYPE_NORMAL (1) rather
 * than TYPE_TIME (0).
 */
package com.ralvador.news.entity

class EverydayBestListEntity {
    var entity :ThreadEntity? = null

    var time :String? = null

    var type :Int = TYPE_NORMAL

    companion object {
        const val TYPE_TIME : Int = 0
        const val TYPE_NORMAL : Int = 1
    }

}
