/*
 * Plain mutable holder for one formation entry, with no parceling or logic of its own.
 */
package com.ralvador.news.model

/**
 * @Desc battle formation model
 */
class BattleFormationModel {

    var isFormation: Boolean = false

    var id: Int = 0
    var value:String?=null
    var type:String?=null
    var location:List<String>?=null
    var num:Int=0
}
