/*
 * Wraps one row of a statistics list: either a title row carrying header cells or a data row
 * carrying one StatisticDataModel. Each row is tagged by type and marked further by level and
 * attribute codes. The constructors set type from whether they receive header or personModel, and
 * all five fields travel through a Parcel in a fixed order.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class StatisticUIModel : Parcelable {

    var header: Array<String>? = null
    var personModel: StatisticDataModel? = null
    var type: Int = 0
    var levelType: Int = 0
    var attributeType: Int = 0

    /**
     * Type, LevelType and AttributeType only hold constants. Attribute codes 2 and 3 do not
     * overlap the 0/1 type and level codes.
     */
    interface Type {
        companion object {
            const val TYPE_DATA = 0
            const val TYPE_TITLE = 1
        }
    }

    interface LevelType {
        companion object {
            const val TYPE_NORMAL = 0
            const val TYPE_TOP = 1
        }
    }

    interface AttributeType {
        companion object {
            const val TYPE_PERSON = 2
            const val TYPE_TEAM = 3
        }
    }

    constructor(header: Array<String>?, attributeType: Int) {
        this.header = header
        this.attributeType = attributeType
        this.type = Type.TYPE_TITLE
    }

    /**
     * Rows built here keep levelType at its default 0, which is TYPE_NORMAL.
     */
    constructor(personModel: StatisticDataModel?, attributeType: Int) {
        this.personModel = personModel
        this.attributeType = attributeType
        this.type = Type.TYPE_DATA
    }

    constructor(personModel: StatisticDataModel?, attributeType: Int, levelType: Int) {
        this.personModel = personModel
        this.attributeType = attributeType
        this.levelType = levelType
        this.type = Type.TYPE_DATA
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(header)
        dest.writeParcelable(personModel, flags)
        dest.writeInt(type)
        dest.writeInt(levelType)
        dest.writeInt(attributeType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Leaves type at 0, which reads as TYPE_DATA with no personModel.
     */
    constructor() {}

    protected constructor(`in`: Parcel) {
        header = `in`.createStringArray()
        // StatisticDataModel's class loader is passed so that the nested object's class can be
        // resolved while unparcelling.
        personModel = `in`.readParcelable(StatisticDataModel::class.java.classLoader)
        type = `in`.readInt()
        levelType = `in`.readInt()
        attributeType = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<StatisticUIModel> {
        override fun createFromParcel(parcel: Parcel): StatisticUIModel {
            return StatisticUIModel(parcel)
        }

        override fun newArray(size: Int): Array<StatisticUIModel?> {
            return arrayOfNulls(size)
        }
    }


}
