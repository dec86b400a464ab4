/*
 * Groups a statistics table, made of header cells, a list of StatisticDataModel rows and top/end
 * strings, and sends it through Parcels with the rows nested.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class StatisticTemplateModel() : Parcelable {
    @JvmField
    var top: String? = null
    var end: String? = null
    @JvmField
    var header: Array<String>? = null
    @JvmField
    var data: List<StatisticDataModel>? = null

    /**
     * 数据模型有效
     *
     * @return 是否有球员的数据
     */
    val isVilid: Boolean
        get() = data != null && !data!!.isEmpty()

    /**
     * Writes header, data, top and end in that order. A null header or list is recorded as null
     * and comes back null when the Parcel constructor reads it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringArray(header)
        dest.writeTypedList(data)
        dest.writeString(top)
        dest.writeString(end)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        header = `in`.createStringArray()
        // Each row is rebuilt through StatisticDataModel's creator, so that type must stay
        // Parcelable with a matching CREATOR.
        data = `in`.createTypedArrayList(StatisticDataModel.CREATOR)
        top = `in`.readString()
        end = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<StatisticTemplateModel> {
        override fun createFromParcel(parcel: Parcel): StatisticTemplateModel {
            return StatisticTemplateModel(parcel)
        }

        override fun newArray(size: Int): Array<StatisticTemplateModel?> {
            return arrayOfNulls(size)
        }
    }


}
