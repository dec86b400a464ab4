/*
 * Models a level result: a code, a message and a nested DataModel holding images, colors, a title,
 * a progress value and a list of text items. The outer class parcels code, message and DataModel,
 * and DataModel parcels its own fields, so each layer keeps its read order matching its write
 * order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class LotteryLevelModel() : Parcelable {
    var code: Int = 0
    var message: String? = null
    var data: DataModel? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * DataModel is Parcelable itself so that the outer writeParcelable and readParcelable can nest
     * it.
     */
    class DataModel() : Parcelable {
        var bg_img: String? = null
        var bg_color: String? = null
        var star_img: String? = null
        var title: String? = null
        /**
         * Sent with writeFloat and read with readFloat at the same position, after title.
         */
        var next_percent: Float = 0.toFloat()
        var description: String? = null
        var content: MutableList<ContentModel>? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(bg_img)
            dest.writeString(bg_color)
            dest.writeString(star_img)
            dest.writeString(title)
            dest.writeFloat(next_percent)
            dest.writeString(description)
            // writeList stores each ContentModel as a Serializable value, because ContentModel is
            // Serializable but not Parcelable.
            dest.writeList(content)
        }

        protected constructor(parcel: Parcel) : this() {
            bg_img = parcel.readString()
            bg_color = parcel.readString()
            star_img = parcel.readString()
            title = parcel.readString()
            next_percent = parcel.readFloat()
            description = parcel.readString()
            // The list must exist before this call because readList only appends into the list it
            // is given.
            content = mutableListOf()
            parcel.readList(content, ContentModel::class.java.classLoader)
        }

        companion object CREATOR : Parcelable.Creator<DataModel> {
            override fun createFromParcel(parcel: Parcel): DataModel {
                return DataModel(parcel)
            }

            override fun newArray(size: Int): Array<DataModel?> {
                return arrayOfNulls(size)
            }
        }

        class ContentModel : Serializable {
            var item: String? = null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeString(message)
        dest.writeParcelable(data, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        code = parcel.readInt()
        message = parcel.readString()
        // DataModel's class loader lets readParcelable find the nested type's CREATOR.
        data = parcel.readParcelable(DataModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<LotteryLevelModel> {
        override fun createFromParcel(parcel: Parcel): LotteryLevelModel {
            return LotteryLevelModel(parcel)
        }

        override fun newArray(size: Int): Array<LotteryLevelModel?> {
            return arrayOfNulls(size)
        }
    }
}
