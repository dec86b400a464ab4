/*
 * Holds three nullable DataModel references and carries them across an Android Parcel. It writes
 * and reads them in the fixed order total, match1, match2, and isVilid reports whether all three
 * are set.
 */
package com.ralvador.news.model.data

import android.os.Parcel
import android.os.Parcelable

class AggregateDataModel() : Parcelable {
    @JvmField
    var total: DataModel? = null
    @JvmField
    var match1: DataModel? = null
    @JvmField
    var match2: DataModel? = null

    /**
     * Returns false if any one of the three is null; it does not look inside the DataModel values.
     */
    fun isVilid() = total != null && match1 != null && match2 != null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(total, flags)
        dest.writeParcelable(match1, flags)
        dest.writeParcelable(match2, flags)
    }

    override fun describeContents() = 0

    /**
     * Reads in exactly the order that writeToParcel writes, so swapping two lines would put values
     * into the wrong fields.
     */
    protected constructor(parcel: Parcel) : this() {
        total = parcel.readParcelable(DataModel::class.java.classLoader)
        match1 = parcel.readParcelable(DataModel::class.java.classLoader)
        match2 = parcel.readParcelable(DataModel::class.java.classLoader)
    }

    companion object CREATOR : Parcelable.Creator<AggregateDataModel> {
        override fun createFromParcel(parcel: Parcel) = AggregateDataModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<AggregateDataModel>(size)
    }
}
