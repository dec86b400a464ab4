/*
 * Holds one vote option: its id, names, percentage, counts and whether the viewer chose it. It
 * supports Parcel, and VoteInfoModel writes and reads lists of it through writeTypedList and
 * createTypedArrayList.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

 class VoteOptionsModel() : Parcelable {
    var id: String? = null //投票选项ID
    var title: String? = null //中文名
    var name: String? = null //英文名
    var stat: Float = 0f //投票百分比
    var total: Int = 0 //投票总数
    var score: Int = 0 //投票评分总数
    var voted: Boolean = false
    /**
     * Reads in the same order writeToParcel writes. With a null parcel, the text fields stay null
     * and the number fields fall back to 0.
     */
    protected constructor(`in`: Parcel?) : this() {
        id = `in`?.readString()
        title = `in`?.readString()
        name = `in`?.readString()
        stat = `in`?.readFloat()?:0f
        total = `in`?.readInt()?:0
        score = `in`?.readInt()?:0
        voted = `in`?.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(name)
        dest.writeFloat(stat)
        dest.writeInt(total)
        dest.writeInt(score)
        dest.writeByte(if (voted) 1 else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    //百分比取整
    fun getStatInt() : Int{

        // toInt drops the fraction, so 66.7 gives 66.
        return stat.toInt()

    }
    //显示数值
    fun getStatStr() : String{

        // Prints the float as it is, so 66.7 gives "66.7%" and 50 gives "50.0%".
        return "$stat%"

    }
    companion object CREATOR : Parcelable.Creator<VoteOptionsModel> {
        override fun createFromParcel(parcel: Parcel): VoteOptionsModel {
            return VoteOptionsModel(parcel)
        }

        override fun newArray(size: Int): Array<VoteOptionsModel?> {
            return arrayOfNulls(size)
        }
    }
}
