/*
 * Holds one label's colours, text and a from/to pair, and passes it between Android components as
 * a Parcel. Its fields are written and read back in one fixed order.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class LabelMatchModel() : Parcelable {

    var color: String? = null
    var split_color: String? = null
    /**
     * 标签文字内容
     */
    var text: String? = null
    /**
     * 开始截取的位置
     */
    var from: Int = 0
    /**
     * 结束截取的位置
     */
    var to: Int = 0

    /**
     * Writes the five fields in declaration order. The Parcel constructor must read them back in
     * exactly this order, or values shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(color)
        dest.writeString(split_color)
        dest.writeString(text)
        dest.writeInt(from)
        dest.writeInt(to)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(`in`: Parcel) : this() {
        color = `in`.readString()
        split_color = `in`.readString()
        text = `in`.readString()
        from = `in`.readInt()
        to = `in`.readInt()
    }

    companion object CREATOR : Parcelable.Creator<LabelMatchModel> {
        override fun createFromParcel(parcel: Parcel): LabelMatchModel {
            return LabelMatchModel(parcel)
        }

        override fun newArray(size: Int): Array<LabelMatchModel?> {
            return arrayOfNulls(size)
        }
    }


}
