/*
 * Response wrapper whose payload is a CoterieGroupsModel. It is parcelled as code, message, then
 * the payload, and the Parcel constructor reads the same three values in the same order.
 */
package com.ralvador.news.model

import android.os.Parcel
import android.os.Parcelable

class CoterieAllModel : Parcelable {
    var code: Int = 0
    var message: String? = null
    @JvmField
    var data: CoterieGroupsModel? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.code)
        dest.writeString(this.message)
        // The payload is nested through its own CREATOR; a null data value round-trips as null.
        dest.writeParcelable(this.data, 0)
    }

    constructor() {}

    protected constructor(`in`: Parcel) {
        this.code = `in`.readInt()
        this.message = `in`.readString()
        this.data = `in`.readParcelable<CoterieGroupsModel>(CoterieGroupsModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<CoterieAllModel> {
        override fun createFromParcel(source: Parcel): CoterieAllModel {
            return CoterieAllModel(source)
        }

        override fun newArray(size: Int): Array<CoterieAllModel?> {
            return arrayOfNulls(size)
        }
    }
}
