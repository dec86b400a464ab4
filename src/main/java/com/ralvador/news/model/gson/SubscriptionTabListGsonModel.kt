/*
 * Carries a title, total, id and a list of SubscriptionModel, and copies them to and from an
 * Android Parcel; writeToParcel and the private constructor reached through CREATOR must keep the
 * same field order.
 */
package com.ralvador.news.model.gson

import android.os.Parcel
import android.os.Parcelable

class SubscriptionTabListGsonModel() : Parcelable {
    var title: String? = null

    var total: Int = 0

    var id: Int = 0

    var data: List<SubscriptionModel>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeInt(this.total)
        dest.writeInt(this.id)
        // Each element is flattened by SubscriptionModel's own writeToParcel and rebuilt with
        // SubscriptionModel.CREATOR, so those two must stay paired.
        dest.writeTypedList(this.data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionTabListGsonModel> {
        override fun createFromParcel(parcel: Parcel): SubscriptionTabListGsonModel {
            return SubscriptionTabListGsonModel(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionTabListGsonModel?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(`in`: Parcel) : this() {
        this.title = `in`.readString()
        this.total = `in`.readInt()
        this.id = `in`.readInt()
        this.data = `in`.createTypedArrayList(SubscriptionModel.CREATOR)
    }

}
