/*
 * Holds one score row of nine nullable strings, sort, id, name, totalScore and col1 to col5, and
 * flattens it into a Parcel. Every value, including the scores, travels as a string, and the
 * Parcel constructor reads the nine strings back in the sequence writeToParcel writes them.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class EuroScoreModel() : Parcelable{
    var sort:String?=null
    var id:String?=null
    var name:String?=null
    //总得分
    var totalScore:String?=null
    var col1:String?=null
    var col2:String?=null
    var col3:String?=null
    var col4:String?=null
    var col5:String?=null

    /**
     * Writes every field as a string in declaration order; a null field is written as a null
     * string and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sort)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(totalScore)
        parcel.writeString(col1)
        parcel.writeString(col2)
        parcel.writeString(col3)
        parcel.writeString(col4)
        parcel.writeString(col5)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reading order must mirror writeToParcel exactly; swapping two lines here would quietly move,
     * for example, col1's value into col2.
     */
    protected constructor(parcel: Parcel) : this() {
        sort = parcel.readString()
        id = parcel.readString()
        name = parcel.readString()
        totalScore = parcel.readString()
        col1 = parcel.readString()
        col2 = parcel.readString()
        col3 = parcel.readString()
        col4 = parcel.readString()
        col5 = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<EuroScoreModel> {
        override fun createFromParcel(parcel: Parcel): EuroScoreModel {
            return EuroScoreModel(parcel)
        }

        override fun newArray(size: Int): Array<EuroScoreModel?> {
            return arrayOfNulls(size)
        }
    }


}
