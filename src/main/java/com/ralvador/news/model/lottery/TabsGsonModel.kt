/*
 * Describes one tab by id, label, api, recommend flag, type and league id, and parcels these
 * fields in a fixed order that the Parcel constructor reads back in the same sequence. The
 * companion also holds the string values that the type field is compared against.
 */
package com.ralvador.news.model.lottery

import android.os.Parcel
import android.os.Parcelable

class TabsGsonModel() : Parcelable {
    var id: Int = 0
    var label: String? = null
    var api: String? = null
    var recommend: Boolean = false
    var type: String? = null//classification（分类），ask（专家问答），feed（看球订阅）,wall
    var league_id: Int = 0

    protected constructor(`in`: Parcel) : this() {
        id = `in`.readInt()
        label = `in`.readString()
        api = `in`.readString()
        // The boolean is stored as a single byte, written as 1 or 0, and any non-zero byte reads
        // back as true.
        recommend = `in`.readByte() != 0.toByte()
        type = `in`.readString()
        league_id = `in`.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(label)
        dest.writeString(api)
        dest.writeByte((if (recommend) 1 else 0).toByte())
        dest.writeString(type)
        dest.writeInt(league_id)
    }

    companion object CREATOR : Parcelable.Creator<TabsGsonModel> {
        override fun createFromParcel(parcel: Parcel): TabsGsonModel {
            return TabsGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<TabsGsonModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Possible values of the type field. TYPE_SPECIAL holds the string "classification".
         */
        const val TYPE_SPECIAL = "classification"
        const val TYPE_ASK = "ask"
        const val TYPE_FEED = "feed"
        const val TYPE_WALL = "wall"
        const val TYPE_HOT="hot"//热门
    }
}
