package com.ralvador.news.model

/**
 * @Desc data model with code, message, error code and error message
 */
open class BaseModel {

    /**
     * Ints start at 0 and strings at null until something assigns them.
     */
    var up:Int = 0
    var code: Int = 0

    var message: String? = null

    var errCode: Int = 0

    var errMesg: String? = null

    var sign_task:String?=null


}
