/*
 * Carries six nullable string fields through an Android Parcel. writeToParcel writes them in
 * declared order, and both the Parcel constructor (used by CREATOR) and readFromParcel read them
 * back in that same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class LotteryTopModel() : Parcelable {
    var id: String? = null
    var label: String? = null
    var newsType: String? = null
    var api: String? = null
    var newsTypeStr: String? = null
    var tab_type: String? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.label)
        dest.writeString(this.newsType)
        dest.writeString(this.api)
        dest.writeString(this.newsTypeStr)
        dest.writeString(this.tab_type)
    }

    /**
     * Reads must follow the exact order of writeToParcel because Parcel values carry no field
     * names. A swapped line would silently put one field's string into another.
     */
    protected constructor(`in`: Parcel) : this() {
        this.id = `in`.readString()
        this.label = `in`.readString()
        this.newsType = `in`.readString()
        this.api = `in`.readString()
        this.newsTypeStr = `in`.readString()
        this.tab_type = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<LotteryTopModel> {
        override fun createFromParcel(source: Parcel): LotteryTopModel {
            return LotteryTopModel(source)
        }

        override fun newArray(size: Int): Array<LotteryTopModel?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Fills an existing instance instead of creating one, using the same field order as the Parcel
     * constructor.
     */
    fun readFromParcel(source: Parcel) {
        id = source.readString()
        label = source.readString()
        newsType = source.readString()
        api = source.readString()
        newsTypeStr = source.readString()
        tab_type = source.readString()
    }


    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


}
