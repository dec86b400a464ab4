/*
 * Wraps a code, a message and a nested FeedDatasGsonModel so that the whole response travels
 * through one Parcel.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class GameDatasGsonModel() : Parcelable {

    var code: String? = null
    var message: String? = null
    var data: FeedDatasGsonModel? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.code)
        dest.writeString(this.message)
        // writeParcelable records the nested class name before its fields. A null data is written
        // as null and comes back as null.
        dest.writeParcelable(this.data, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(`in`: Parcel) : this() {
        this.code = `in`.readString()
        this.message = `in`.readString()
        // FeedDatasGsonModel's class loader is used to resolve the recorded class name.
        this.data = `in`.readParcelable<FeedDatasGsonModel>(FeedDatasGsonModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<GameDatasGsonModel> {
        override fun createFromParcel(parcel: Parcel): GameDatasGsonModel {
            return GameDatasGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<GameDatasGsonModel?> {
            return arrayOfNulls(size)
        }
    }

}
