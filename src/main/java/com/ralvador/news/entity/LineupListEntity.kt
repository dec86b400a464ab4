/*
 * Serializable row of a lineup that holds a type code and an a-side and b-side number, id and
 * name.
 */
package com.ralvador.news.entity

import java.io.Serializable

class LineupListEntity(): Serializable {
    var type: Int = 0
    /**
     * JvmName fixes the accessors that Java sees as getaNumber and setaNumber, in place of the
     * default getANumber and setANumber.
     */
    @get:JvmName("getaNumber")
    @set:JvmName("setaNumber")
    var aNumber: String? = null
    var personAId :String? = null
    var personBId :String? = null
    @get:JvmName("getaName")
    @set:JvmName("setaName")
    var aName: String? = null
    @get:JvmName("getbName")
    @set:JvmName("setbName")
    var bName: String? = null
    @get:JvmName("getbNumber")
    @set:JvmName("setbNumber")
    var bNumber: String? = null
    /**
     * Sets only type and the two names; numbers and ids stay null.
     */
    constructor(type: Int, aName: String?, bName: String?) : this() {
        this.type = type
        this.aName = aName
        this.bName = bName
    }


    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after class changes, as
         * long as this value stays the same.
         */
        private const val serialVersionUID = -1210234056946184684L
        const val SECTION = 1
        const val UP_SETION = 2
    }

}
